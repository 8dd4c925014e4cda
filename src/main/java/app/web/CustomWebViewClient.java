/*
 * Controls WebView navigation and passes stored values to the page after each load. Each
 * constructor sets the intercept flag, the target url and the listener, plus either a localStorage
 * key/value or a session name/value with a token; values it does not set stay empty strings.
 * onPageFinished hands all five values to MyWebview.setLocalStorage. shouldOverrideUrlLoading
 * decides whether a link is loaded here, left to the WebView, or reported to the listener.
 */
package app.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.LogHelper;

import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.WebViewClientListener;
import com.yz.szxt.ui.MyWebview;

public class CustomWebViewClient extends WebViewClient {

    //当前url是否是该跳转，否——不跳转；是——跳转
    public boolean interceptEnabled=false;
    /**
     * When interceptEnabled is true, navigation to any other URL is reported as a jump instead of
     * being loaded.
     */
    public String url="";
    public String localStorageName="";
    public String localStorageValue="";
    public String sessionName="";
    public String sessionValue="";
    public String tokenValue="";
    public WebViewClientListener listener;

    public CustomWebViewClient(boolean isIntercept, String url, WebViewClientListener listener) {
        this.interceptEnabled = isIntercept;
        this.url=url;
        this.listener=listener;
    }

    public CustomWebViewClient(boolean isIntercept, String url, String key, String value, WebViewClientListener listener) {
        this.interceptEnabled = isIntercept;
        this.url=url;
        this.localStorageName=key;
        this.localStorageValue=value;
        this.listener=listener;
    }

    public CustomWebViewClient(boolean isIntercept, String url, String sessionName,String sessionValue,String tokenValue, WebViewClientListener listener) {
        this.interceptEnabled = isIntercept;
        this.url=url;
        this.sessionName=sessionName;
        this.sessionValue=sessionValue;
        this.tokenValue=tokenValue;
        this.listener=listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every finished page, so the values are applied again on each load; a
        // plain WebView receives nothing.
        if (view instanceof MyWebview) {
            ((MyWebview) view).setLocalStorage(this.localStorageName,this.localStorageValue,this.sessionName,sessionValue,tokenValue);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            LogHelper.logWithPrefix("MyWebViewClient--", "shouldOverrideUrlLoading-url：" + url);

            // A URL exactly equal to this string is consumed with no load and no listener call.
            if (TextUtils.equals(url,"javascripe: void(0);")) {
                return true;
            }

            boolean isJump=false;
            if (interceptEnabled && !TextUtils.equals(this.url,url)){
                isJump=true;
            } else {
                // Native-scheme URLs are not loaded here, but the listener still gets them with
                // isJump false.
                if (!MyApplication.instance.getCacheHelper().isNativeScheme(url)){
                    boolean isFromIframe=false;
                    try {
                        // getQueryParameter throws for non-hierarchical URIs such as mailto:
                        // links, and the catch treats those as not coming from an iframe.
                        String fromIframe=Uri.parse(url).getQueryParameter("isFromIframe");
                        if (!TextUtils.isEmpty(fromIframe)){
                            if (TextUtils.equals(fromIframe,"1")){
                                isFromIframe=true;
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Returning false lets the WebView load isFromIframe=1 URLs itself, and the
                    // listener is not called.
                    if (isFromIframe){
                        return false;
                    }else {
                        view.loadUrl(url);
                    }
                }
            }
            if (listener!=null) {
                listener.goToJump(isJump,url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true tells the WebView not to load the URL itself, even after a caught
        // exception.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时取消加载
        if (handler != null) {
            // Cancelling stops the load, so a page with a certificate error is never displayed.
            handler.cancel();
        }
    }
}
