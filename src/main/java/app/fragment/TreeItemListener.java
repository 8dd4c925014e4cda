/*
 * Callback that receives the tapped tree node and its row position.
 */
package app.fragment;

import com.yz.szxt.tree.Node;

/**
 * A tap on a row of the contacts tree.
 */
public interface TreeItemListener {
    void onNodeClick(Node node, int position);
}
