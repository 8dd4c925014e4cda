package com.yz.szxt.listener;

/**
 * Passes only the clicked position, so the receiver must look up the item itself.
 */
public interface MessageListItemListener {
    /**
     * item点击回调
     * @param position 点击位置
     */
    void onItemClickListener(int position);
}
