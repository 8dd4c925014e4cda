/*
 * Callback carrying a page title received by a web chrome client.
 */
package com.yz.szxt.listener;

public interface WebChromeClientListener {
    void onReceivedTitle(String title);
}
