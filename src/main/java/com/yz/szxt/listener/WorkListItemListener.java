package com.yz.szxt.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * isSearch tells the receiver whether the click came from the search list or the normal list.
 */
public interface WorkListItemListener {
    /**
     * item点击回调
     * @param adapter   列表适配器
     * @param view      被点击的视图
     * @param position  点击位置
     * @param isSearch  是否为搜索列表
     */
    void order(BaseQuickAdapter adapter, View view, int position, boolean isSearch);
}
