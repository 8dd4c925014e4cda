/*
 * Handles the browser-side callbacks of a WebView. Page titles go to the optional listener,
 * console messages are swallowed, JavaScript dialogs get default handling, and storage quota
 * requests are granted at twice the requested size. A web permission request is granted in full
 * only when the requesting origin's authority matches the authority of the baseUrl held by
 * CacheManager.
 */
package app.web;

import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.yz.szxt.listener.WebChromeClientListener;

import lib.cache.CacheManager;

public class CustomWebChromeClient extends WebChromeClient {

    public WebChromeClientListener listener;

    public CustomWebChromeClient(WebChromeClientListener listener) {
        this.listener = listener;
    }

    /**
     * Returning true marks the console message as handled.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        //js输出调试信息
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 仅对服务器地址下的网页授权
            String server = Uri.parse(CacheManager.get("baseUrl", "")).getAuthority();
            // A baseUrl with no authority leaves server null, so every request is denied.
            if (server != null && server.equals(request.getOrigin().getAuthority())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // When the listener is null, the title is dropped.
        if (listener != null)
            listener.onReceivedTitle(title);
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

    }

    @Override
    public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Example: a spaceNeeded of 5 MB sets the quota to 10 MB.
        quotaUpdater.updateQuota(spaceNeeded * 2);
    }
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                        long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
    }
}
