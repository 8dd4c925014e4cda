/*
 * Turns ContactsBean records into a linked Node forest, flattens it into display order with levels
 * set, and filters that list down to the rows that are shown. getSortedNodes runs convertToNodes,
 * sorts the roots, walks each one with addNode, refreshes icons and opens the requested path.
 * filterVisibleNode reads the isExpand flags the nodes themselves hold, so it reflects any opening
 * or closing done since.
 */
package com.yz.szxt.tree;

import com.yz.szxt.model.ContactsBean;
import com.yz.szxt.model.UserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the contacts tree from ContactsBean records and picks the rows to show.
 */
public class TreeHelper {

    /**
     * Builds the nodes, links each to the department its parent id names and returns them in
     * display order: every node followed by its subtree, departments before users among
     * siblings, users ordered by their Sort value. A node whose parent is not in the data is a
     * root; root departments come first, so the first node is the top department when there is
     * one. Every node starts closed.
     *
     * @param data         ContactsBean records; nulls and other types are skipped
     * @param expandRootID position in the returned list of a node to open at start, together with
     *                     the nodes above it; a position outside the list opens nothing
     */
    public static List<Node> getSortedNodes(List<?> data, int expandRootID) throws IllegalArgumentException, IllegalAccessException {
        // nodes keeps data order; a null parent marks a root, which covers a missing parent id, a
        // parent that is not in the data, and a link left out to avoid a loop.
        List<Node> nodes = convertToNodes(data);
        List<Node> roots = new ArrayList<>();
        for (Node node : nodes) {
            if (node.parent == null) {
                roots.add(node);
            }
        }
        // Collections.sort is stable, so root departments keep their data order and all come
        // before root users.
        Collections.sort(roots, SIBLING_COMPARATOR);

        List<Node> result = new ArrayList<>();
        for (Node root : roots) {
            addNode(result, root, 0);
        }
        // Icons are set only once every children list is final, since updateIcon reads children.
        for (Node node : result) {
            node.updateIcon();
        }
        // expandRootID is a position in result, not a node id: with result [A, B under A, C under
        // B], 0 opens A alone and 2 opens C, B and A.
        if (expandRootID >= 0 && expandRootID < result.size()) {
            Node node = result.get(expandRootID);
            // setExpand(true) never closes anything, so walking up opens each ancestor and leaves
            // every sibling as it was.
            while (node != null) {
                node.setExpand(true);
                node = node.parent;
            }
        }
        return result;
    }

    /**
     * The nodes that are shown: roots and nodes whose ancestors are all open, in the given order.
     */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        if (nodes == null) {
            return result;
        }
        for (Node node : nodes) {
            // isParentExpand already returns true for a root, so the isRoot test only saves the
            // walk.
            if (node.isRoot() || node.isParentExpand()) {
                // The arrow is refreshed for every shown row so it matches the current open state.
                node.updateIcon();
                result.add(node);
            }
        }
        return result;
    }

    /**
     * Makes one Node per ContactsBean in data order, then links each to the department whose id
     * equals its parent id; null data gives an empty list.
     */
    public static List<Node> convertToNodes(List<?> data) {
        List<Node> nodes = new ArrayList<>();
        if (data == null) {
            return nodes;
        }
        // Only departments can be parents. With a repeated id the first department wins.
        Map<String, Node> departments = new HashMap<>();
        for (Object item : data) {
            if (!(item instanceof ContactsBean)) {
                continue;
            }
            ContactsBean bean = (ContactsBean) item;
            Node node = new Node(bean.getmId(), bean.getmParentId(), bean.getmName(), bean.isLeaf(), bean);
            nodes.add(node);
            // Users are never stored here, so a node naming a user as its parent stays a root; a
            // null id is not stored either.
            if (!node.isLeaf() && node.getId() != null && !departments.containsKey(node.getId())) {
                departments.put(node.getId(), node);
            }
        }
        for (Node node : nodes) {
            if (node.getpId() == null) {
                continue;
            }
            Node parent = departments.get(node.getpId());
            // A link that would close a loop is left out, so the node becomes a root instead.
            if (parent != null && !isInSubtree(parent, node)) {
                node.parent = parent;
                parent.children.add(node);
            }
        }
        return nodes;
    }

    /**
     * True when node is top itself or lies below it.
     */
    public static boolean isInSubtree(Node node, Node top) {
        // Walks parent links up from node; the walk ends because linking never closes a loop.
        Node p = node;
        while (p != null) {
            if (p == top) {
                return true;
            }
            p = p.parent;
        }
        return false;
    }

    /**
     * Depth-first preorder: a node is added before its sorted children, and each child's level is
     * one more than its parent's, counted from 0 at the root.
     */
    public static void addNode(List<Node> result, Node node, int level) {
        node.setLevel(level);
        result.add(node);
        if (node.children.isEmpty()) {
            return;
        }
        // Children are sorted in place, so each node's own children list ends up in display order.
        Collections.sort(node.children, SIBLING_COMPARATOR);
        for (Node child : node.children) {
            addNode(result, child, level + 1);
        }
    }

    /**
     * Departments first, keeping their data order; then users by Sort (see compareSort). The sort
     * is stable, so ties keep data order.
     */
    public static final Comparator<Node> SIBLING_COMPARATOR = new Comparator<Node>() {
        @Override
        public int compare(Node lhs, Node rhs) {
            if (lhs.isLeaf() != rhs.isLeaf()) {
                return lhs.isLeaf() ? 1 : -1;
            }
            if (!lhs.isLeaf()) {
                return 0;
            }
            return compareSort(getSort(lhs), getSort(rhs));
        }
    };

    /**
     * Trimmed Sort of the node's user record; a node with no bean, no user or no Sort gives empty
     * text, which compareSort puts last.
     */
    public static String getSort(Node node) {
        if (node.getmData() instanceof ContactsBean) {
            UserBean user = ((ContactsBean) node.getmData()).getuBean();
            if (user != null && user.getSort() != null) {
                return user.getSort().trim();
            }
        }
        return "";
    }

    /**
     * Numbers first, in numeric order, then other text in text order, then empty values. Each kind
     * keeps to its own group, so the order is consistent for any mix.
     */
    public static int compareSort(String lhs, String rhs) {
        Double lhsNumber = toNumber(lhs);
        Double rhsNumber = toNumber(rhs);
        // Group 0 is numbers, 1 other text, 2 empty: "10", "9", "a" and "" sort as 9, 10, a,
        // empty, because 9 and 10 compare as numbers, not as text.
        int lhsGroup = lhs.isEmpty() ? 2 : (lhsNumber == null ? 1 : 0);
        int rhsGroup = rhs.isEmpty() ? 2 : (rhsNumber == null ? 1 : 0);
        if (lhsGroup != rhsGroup) {
            return lhsGroup - rhsGroup;
        }
        if (lhsGroup == 0) {
            // Double.compare also orders NaN: the text "NaN" parses as a number and sorts after
            // every other number.
            return Double.compare(lhsNumber, rhsNumber);
        }
        // Two non-number texts, or two empty ones, compare by String.compareTo, which compares
        // UTF-16 char values with no case folding or locale order.
        return lhs.compareTo(rhs);
    }

    public static Double toNumber(String text) {
        try {
            // parseDouble also accepts forms such as 1e3 or 2.5d, which therefore sort as numbers;
            // getSort never passes null, so NullPointerException is not reached.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
