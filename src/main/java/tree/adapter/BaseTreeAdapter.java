/*
 * Shows a tree as a flat RecyclerView list. TreeHelper sorts the given data into allNodes once,
 * and visibleNodes is the filtered part of it that row positions index. A tap toggles the node,
 * refreshes the list and then tells clickListener. Binding fills the icon, the leaf mark, the name
 * and the indent. For contact nodes it also loads an avatar with Glide over a coloured circle with
 * initials.
 */
package tree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.TreeItemListener;
import app.image.RoundedCornersTransformation;
import app.util.CodecUtil;
import app.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.yz.szxt.R;
import com.yz.szxt.model.ContactsBean;
import com.yz.szxt.tree.Node;
import com.yz.szxt.tree.TreeHelper;
import com.yz.szxt.ui.HeadDrawable;
import com.yz.szxt.util.StringUtil;

import java.util.List;

/**
 * Function : tree adapter
 */
public abstract class BaseTreeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * on item click listener
     */
    public ItemClickListener clickListener;

    /**
     * context
     */
    public Context context;

    /**
     * all nodes
     */
    public List<Node> allNodes;
    /**
     * only visible nodes
     */
    public List<Node> visibleNodes;


    /**
     * constructor
     *
     * @param context context
     * @param data    data
     * @param expandRootID id passed to the sort
     */
    public BaseTreeAdapter(Context context, List data, int expandRootID) throws IllegalArgumentException, IllegalAccessException {
        // Builds the sorted tree once. visibleNodes is always derived from allNodes, so it must be
        // filtered again whenever any node's expand flag changes.
        this.context = context;

        // all nodes
        this.allNodes = TreeHelper.getSortedNodes(data, expandRootID);

        // only visible nodes
        this.visibleNodes = TreeHelper.filterVisibleNode(allNodes);

    }


    /**
     * add or close node
     *
     * @param position index
     */
    public void toggle(int position) {
        // position indexes visibleNodes, not allNodes. A null node or a leaf returns without
        // changing anything.
        Node node = visibleNodes.get(position);
        // leaf
        if (node == null || node.isLeaf()) {
            return;
        }

        // toggle
        node.setExpand(!node.isExpand());
        // Re-filter from allNodes so the flipped flag shows or hides descendants. The list size
        // changes, which is why the whole data set is refreshed.
        visibleNodes = TreeHelper.filterVisibleNode(allNodes);
        notifyDataSetChanged(); // 刷新视图
    }

    @Override
    public int getItemCount() {
        // The count follows visibleNodes, so it shrinks and grows as branches collapse and expand.
        return visibleNodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binding requires this adapter to be a TreeAdapter using TreeAdapter.TreeViewHolder. Any
        // other type throws ClassCastException here.
        TreeAdapter adapter = (TreeAdapter) this;
        TreeAdapter.TreeViewHolder holder = (TreeAdapter.TreeViewHolder) viewHolder;

        Node node = visibleNodes.get(position);

        // An icon id of -1 means no icon. Leaves never show the icon and show leafView instead.
        if (node.getIcon() == -1 || node.isLeaf()) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(node.getIcon());
        }
        // The leaf mark is set in both branches because holders are recycled; otherwise a reused
        // row would keep a stale mark.
        if (node.isLeaf()) {
            holder.leafView.setVisibility(View.VISIBLE);
        }else {
            holder.leafView.setVisibility(View.GONE);
        }
        holder.nameText.setText(node.getName());
        // The cast expects every node's data to be a ContactsBean or null; any other type throws
        // ClassCastException here.
        ContactsBean bean = (ContactsBean) node.getmData();
        // The avatar and initials are set only when the node carries a contact with a user bean.
        if (bean != null && bean.getuBean() != null) {
            int userHash = CommonUtil.hashOf(CodecUtil.encode(bean.getuBean().getUserID()));

            // The background colour is picked from the absolute value of the user id's hash.
            String backColor = StringUtil.getHeadColor(Math.abs(userHash));
            // Size is mHeight and radius is mHeight / 2. For example, 96 gives a radius of 48.
            HeadDrawable circleDrawable = new HeadDrawable(Color.parseColor(backColor), adapter.mHeight, adapter.mHeight / 2);

            // The circle serves as both placeholder and error image, so a missing or failing
            // picture still shows the coloured circle.
            RequestBuilder<Drawable> request = Glide.with(adapter.context)
                    .load(bean.getuBean().getMidPicUrl())
                    .apply(new RequestOptions()
                            .placeholder(circleDrawable)
                            .error(circleDrawable)
                            .dontAnimate()
                            .transform(new RoundedCornersTransformation(adapter.mHeight)));

            // The listener is attached before into(), because into() starts the load.
            request.listener(new HeadLoadListener(adapter, holder));

            // into() ties the request to headView, so Glide cancels any earlier load into that
            // recycled view.
            request.into(holder.headView);
            holder.headText.setText(StringUtil.getHeadName(bean.getmName()));
        }


        // Indent is 60 px per level, so a level-3 node gets 180 px of left padding.
        holder.itemView.setPadding(node.getLevel() * 60, 3, 3, 3);
        // The toggle runs first, so the node passed on is read from the refreshed visible list.
        holder.itemView.setOnClickListener(v -> {
                toggle(position);
                if (clickListener != null) {
                    clickListener.onNodeClick(visibleNodes.get(position), position);
                }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders are inner instances of TreeAdapter, so they are created through the cast
        // adapter.
        TreeAdapter<T> adapter = (TreeAdapter) this;
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the layout's params are applied.
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_tree, parent, false);
        return adapter.new TreeViewHolder(mainView);
    }

    /**
     * root node
     *
     * @return root node
     */
    public Node getRootNode() {
        // Returns null for a null or empty tree. Otherwise the first sorted node is treated as the
        // root.
        if(allNodes==null || allNodes.isEmpty()){
            return null;
        }
        return allNodes.get(0);
    }

    /**
     * Adds nothing to TreeItemListener. Its onNodeClick receives the tapped node, read after the
     * toggle, and the bound position.
     */
    public interface ItemClickListener extends TreeItemListener {
    }

}
