/*
 * Turns a list of users or departments into search-screen rows. onBindViewHolder reads the name,
 * second line, colour key and photo URL from each item by its runtime type. It draws a rounded
 * coloured head with the initials, and for a user with a photo URL it loads the photo through
 * Glide, using that head as placeholder and error image. A listener hides the initials once the
 * photo arrives. headColor turns the key into a palette colour, and row clicks report the row's
 * current adapter position to itemClickListener.
 */
package tree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import app.image.RoundedCornersTransformation;
import app.util.CodecUtil;
import app.util.CommonUtil;

import com.yz.szxt.R;
import com.yz.szxt.listener.SearchListItemListener;
import com.yz.szxt.model.DepartmentBean;
import com.yz.szxt.model.UserBean;
import com.yz.szxt.ui.HeadDrawable;
import com.yz.szxt.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The sorted user or department list of the search screens: a coloured initials head (a user's photo once it loads), the name and a second line.
 */
public class IndexedListAdapter<T> extends RecyclerView.Adapter<IndexedListAdapter.ItemViewHolder> {

    /**
     * Used for every Glide request this adapter makes.
     */
    public Context context;

    /**
     * The list shown; position i of the list is row i.
     */
    public List<T> dataList;

    /**
     * Receives the clicked row index; while null, clicks do nothing.
     */
    public SearchListItemListener itemClickListener;

    /**
     * Head size in px (40 dp) and its corner radius, half of it.
     */
    public int headSize;
    public int radius;

    public IndexedListAdapter(Context context, List<T> dataList) {
        this.context = context;
        // Null becomes an empty list, so getItemCount and onBindViewHolder never meet a null list.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        // Converts dp to px with rounding: at density 2.75, 40 * 2.75 + 0.5 = 110.5, which is cast
        // to 110 px, so the radius is 55.
        headSize = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
        radius = headSize / 2;
    }

    /**
     * Shows the given list itself, not a copy. Null shows nothing.
     */
    public void setData(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        // Rebinds every row, because no per-item change is worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_indexed_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        T item = dataList.get(position);
        // These defaults mean an item of another type, or a null item, binds as empty text with no
        // photo and a grey head.
        String name = "";
        String subText = "";
        String colorKey = "";
        String picUrl = null;
        if (item instanceof UserBean) {
            UserBean user = (UserBean) item;
            name = user.getUserName();
            // The position name is preferred; when it is null or empty, the department name fills
            // the second line.
            subText = !TextUtils.isEmpty(user.getPosiName()) ? user.getPosiName() : user.getDeptName();
            colorKey = user.getUserID();
            picUrl = user.getMidPicUrl();
        } else if (item instanceof DepartmentBean) {
            DepartmentBean department = (DepartmentBean) item;
            name = department.getDeptName();
            subText = department.getDeptFatherName();
            colorKey = department.getDeptID();
        } else if (item != null) {
            name = item.toString();
        }
        // The getters may return null, so the TextView gets an empty string instead.
        holder.nameText.setText(name == null ? "" : name);
        holder.subText.setText(subText == null ? "" : subText);
        // The second line is hidden when empty, so a name-only row has no blank line under it.
        holder.subText.setVisibility(TextUtils.isEmpty(subText) ? View.GONE : View.VISIBLE);
        holder.headText.setText(TextUtils.isEmpty(name) ? "" : StringUtil.getHeadName(name));
        // Reset on every bind, because a recycled row may still have its initials hidden by a
        // previous user's photo.
        holder.headText.setVisibility(View.VISIBLE);

        // Only users hash the encoded id; see headColor.
        HeadDrawable headDrawable = new HeadDrawable(headColor(item instanceof UserBean, colorKey), headSize, radius);
        if (TextUtils.isEmpty(picUrl)) {
            // Clearing cancels any pending load on this recycled view, so an earlier row's photo
            // cannot land here after the coloured head is set.
            Glide.with(context).clear(holder.headView);
            holder.headView.setImageDrawable(headDrawable);
        } else {
            final TextView headText = holder.headText;
            Glide.with(context)
                    .load(picUrl)
                    .apply(new RequestOptions()
                            .placeholder(headDrawable)
                            .error(headDrawable)
                            .transform(new RoundedCornersTransformation(radius)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            headText.setVisibility(View.VISIBLE);
                            // Returning false lets Glide set the error drawable, which is the same
                            // coloured head.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The photo replaces the initials.
                            headText.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.headView);
        }

        // The position is read when the click happens, not taken from the bound position, because
        // rows can move after binding; NO_POSITION, as for a row being removed, is ignored.
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (itemClickListener != null && index != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClickListener(index);
            }
        });
    }

    /**
     * A user's colour comes from the user id as in the contacts tree, so a user keeps one colour
     * on every screen; a department's from its id text. Grey when neither works.
     */
    public int headColor(boolean isUser, String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return Color.GRAY;
            }
            // Users hash the encoded id and departments hash the raw id text. Math.abs turns the
            // hash into a non-negative value before it picks the palette entry. An exception from
            // hashing, the palette lookup or parseColor is caught, and grey is returned.
            int hash = isUser ? CommonUtil.hashOf(CodecUtil.encode(key)) : CommonUtil.hashOf(key);
            return Color.parseColor(StringUtil.getHeadColor(Math.abs(hash)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.GRAY;
    }

    /**
     * Looks up the four views of widget_indexed_item once per holder, so binds do not search the
     * view tree.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView headView;
        public TextView headText;
        public TextView nameText;
        public TextView subText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.widget_head_img);
            headText = itemView.findViewById(R.id.widget_head_text);
            nameText = itemView.findViewById(R.id.widget_name_text);
            subText = itemView.findViewById(R.id.widget_sub_text);
        }
    }
}
