/*
 * Adds to the shared tree adapter a density-based head size and the holder type for item_rv_tree
 * rows. Before the base class binds a row, onBindViewHolder makes that row's initials visible
 * again. Because of this, a photo listener such as HeadLoadListener only has to hide them when a
 * photo arrives. The RecyclerView passed in is kept in a public field.
 */
package tree.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yz.szxt.R;

import java.util.List;

/**
 * The contacts tree adapter: BaseTreeAdapter binds the rows, this class gives the head size and the row holder of item_rv_tree.
 */
public class TreeAdapter<T> extends BaseTreeAdapter<T> {

    /**
     * Size in px of a user's head (40 dp); the head's corner radius is half of it.
     */
    public int mHeight;

    public RecyclerView recyclerView;

    /**
     * @param recyclerView the list the adapter is meant for
     * @param expandRootID see TreeHelper.getSortedNodes
     */
    public TreeAdapter(RecyclerView recyclerView, Context context, List<T> data, int expandRootID) throws IllegalArgumentException, IllegalAccessException {
        super(context, data, expandRootID);
        this.recyclerView = recyclerView;
        // Uses the same 40 dp rounding as IndexedListAdapter, so heads are the same size in the
        // tree and in the search lists: at density 3 this gives 120.5, cast to 120 px.
        mHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A recycled row may still have its initials hidden by the previous user's photo; they show
     * again until this row's photo loads.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Other holder types go to the base bind untouched.
        if (viewHolder instanceof TreeAdapter.TreeViewHolder) {
            TreeAdapter.TreeViewHolder holder = (TreeAdapter.TreeViewHolder) viewHolder;
            // findViewById gives null when the layout lacks the view, and then only the base bind
            // runs.
            if (holder.headText != null) {
                holder.headText.setVisibility(View.VISIBLE);
            }
        }
        // The reset runs first, so anything the base bind or a later photo callback does to
        // headText comes after it.
        super.onBindViewHolder(viewHolder, position);
    }

    /**
     * Views of one item_rv_tree row. leafView holds the user's head (headView with headText on
     * it); iconView is the open/closed arrow of a department.
     */
    public class TreeViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public View leafView;
        public ImageView headView;
        public TextView headText;
        public TextView nameText;

        /**
         * This is an inner class, so each holder is tied to an adapter instance. Views are looked
         * up once here, not on every bind.
         */
        public TreeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iconImg);
            leafView = itemView.findViewById(R.id.leafLayout);
            headView = itemView.findViewById(R.id.headImg);
            headText = itemView.findViewById(R.id.headText);
            nameText = itemView.findViewById(R.id.nameText);
        }
    }
}
