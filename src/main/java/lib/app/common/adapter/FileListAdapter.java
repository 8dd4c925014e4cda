/*
 * Shows the file name of each FileLocalInfo in items, one item_file_list row each, and reports
 * taps to listener as positions. Callers change items directly and must call a notify method
 * themselves, because nothing here signals a change.
 */
package lib.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yz.szxt.R;
import com.yz.szxt.listener.SearchListItemListener;
import com.yz.szxt.model.FileLocalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments list: one row per downloaded file; a tap goes to its listener.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    public final Context context;
    /**
     * The list is final, so callers change its contents rather than replace it. Counting and
     * binding read it every time.
     */
    public final List<FileLocalInfo> items = new ArrayList<>();
    public SearchListItemListener listener;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getFileName());
        // The listener is read when the row is clicked, so one set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's current position rather than the one it was
                // bound at. It can be NO_POSITION, which is -1, while a layout is pending.
                listener.onItemClickListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public FileViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
        }
    }
}
