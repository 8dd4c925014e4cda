/*
 * Mutable tree node for the contacts list: TreeHelper sets parent, children and level, and the
 * rest is read back through getters. Closing flows downward through setExpand, while whether a
 * node is shown is worked out upward through isParentExpand. The arrow is recomputed by updateIcon
 * from leaf, children and isExpand, so it has to be refreshed after children change.
 */
package com.yz.szxt.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the contacts tree: a department or a user, linked to its parent and children.
 */
public class Node {

    /**
     * Icon of a department that can be opened, and of an open one. No art of the app's own is
     * needed for these two arrows.
     */
    public static final int ICON_COLLAPSED = android.R.drawable.ic_media_play;
    public static final int ICON_EXPANDED = android.R.drawable.arrow_down_float;

    public String id;

    /**
     * id of the parent node as given by the data; the parent may be missing from the tree.
     */
    public String pId;

    public String name;

    /**
     * Depth below the root, 0 for a root. Set by TreeHelper when it orders the nodes.
     */
    public int level;

    /**
     * Starts closed; change it through setExpand so the subtree and the icon follow.
     */
    public boolean isExpand = false;

    /**
     * True for a user, false for a department, even an empty one.
     */
    public boolean leaf;

    /**
     * Drawable id of the arrow, -1 for none.
     */
    public int icon = -1;

    /**
     * Null for a root; set only when the parent id names a department found in the data.
     */
    public Node parent;

    /**
     * Filled by TreeHelper.convertToNodes and sorted in place when the tree is ordered.
     */
    public List<Node> children = new ArrayList<>();

    /**
     * The record this node was built from, a ContactsBean for the contacts tree.
     */
    public Object mData;

    public Node(String id, String pId, String name, boolean leaf, Object mData) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.leaf = leaf;
        this.mData = mData;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Closing a node closes its whole subtree, so opening it again shows one level only.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
        // Each node on the way down refreshes its own arrow, so the whole closed subtree shows
        // collapsed arrows.
        updateIcon();
    }

    public boolean isLeaf() {
        return leaf;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * True when every node above this one is open, i.e. the node is shown.
     */
    public boolean isParentExpand() {
        Node p = parent;
        // For a node three levels deep whose grandparent is closed, the walk stops at the
        // grandparent and returns false; a root returns true at once.
        while (p != null) {
            if (!p.isExpand()) {
                return false;
            }
            p = p.parent;
        }
        return true;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Users and departments with nothing below them show no arrow.
     */
    public void updateIcon() {
        // An empty department gets no arrow even though leaf is false; if children are added
        // later, the icon stays stale until this runs again.
        if (leaf || children.isEmpty()) {
            icon = -1;
        } else {
            icon = isExpand ? ICON_EXPANDED : ICON_COLLAPSED;
        }
    }

    public Node getParent() {
        return parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public Object getmData() {
        return mData;
    }

    @Override
    public String toString() {
        // parent and children are left out, which also keeps toString from recursing through the
        // tree.
        return "Node{" +
                "id='" + id + '\'' +
                ", pId='" + pId + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", isExpand=" + isExpand +
                ", leaf=" + leaf +
                '}';
    }
}
