/*
 * Callback passing a destination URL and whether the jump uses HTTPS.
 */
package com.yz.szxt.listener;

public interface WebViewClientListener {
    void goToJump(boolean isHttpsJump, String destUrl);
}
