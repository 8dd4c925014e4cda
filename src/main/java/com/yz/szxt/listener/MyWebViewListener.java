/*
 * Callback that hands the implementer a page title as text.
 */
package com.yz.szxt.listener;

public interface MyWebViewListener {
    void onReceivedTitle(String title);
}
