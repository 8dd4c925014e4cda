package com.yz.szxt.listener;

/**
 * Same method as MessageListItemListener, used for clicks in the search list.
 */
public interface SearchListItemListener {
    /**
     * item点击回调
     *
     * @param position 点击位置
     */
    void onItemClickListener(int position);
}
