package com.yz.szxt.listener;

/**
 * Two callbacks keyed by the same position: one for a row click, one for its delete button.
 */
public interface ServerSettingListItemListener {
    /**
     * item点击回调
     * @param position 点击位置
     */
    void onItemClickListener(int position);


    /**
     * 删除按钮点击回调
     * @param position 点击位置
     */
    void onItemDeleteListener(int position);
}
