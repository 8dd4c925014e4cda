/*
 * Stand-in for MultiItemEntity of the BaseRecyclerViewAdapterHelper 2.x library
 * (com.chad.library.adapter.base); a small working replacement, not the library.
 */
package com.chad.library.adapter.base.entity;

/**
 * An entry of a multi-type list: BaseMultiItemQuickAdapter picks the row layout from
 * getItemType().
 */
public interface MultiItemEntity {
    int getItemType();
}
