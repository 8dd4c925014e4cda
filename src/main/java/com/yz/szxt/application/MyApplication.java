/*
 * Process-wide holder, reached through the static instance, of a shared cached thread pool, the
 * activity stack, the session store and a web-view helper, all built in onCreate. It also owns at
 * most one off-screen MyWebview used to write or clear web pages' local storage. Each load
 * destroys the previous view, builds and initialises a new one, and acts on storage and calls the
 * listener once that page finishes loading.
 */
package com.yz.szxt.application;

import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.yz.szxt.listener.LocalStorageCompleteListener;
import com.yz.szxt.ui.MyWebview;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.ActivityStackManager;
import app.common.LogHelper;
import app.common.SessionStore;
import app.common.WebViewJsHelper;
import lib.cache.CacheManager;

public class MyApplication extends Application {

    /**
     * Set in onCreate and null before then, so every static read through it relies on the
     * application having been created.
     */
    public static MyApplication instance;

    public ExecutorService threadPool;
    public ActivityStackManager activityStack;
    public SessionStore dataHelper;
    public WebViewJsHelper cacheHelper;
    /**
     * Off-screen page that writes or clears the web pages' local storage.
     */
    public MyWebview storageWebView;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A cached pool creates threads on demand and reuses idle ones, with no fixed upper bound.
        threadPool = Executors.newCachedThreadPool();
        activityStack = new ActivityStackManager();
        // Registering at once lets the stack see every screen from the first one created.
        registerActivityLifecycleCallbacks(activityStack);
        dataHelper = new SessionStore();
        cacheHelper = new WebViewJsHelper();
        // A fresh install starts on the default server address (the Retrofit client needs one).
        if (TextUtils.isEmpty(CacheManager.get(SessionStore.BASE_URL, ""))) {
            dataHelper.reset();
        }
        LogHelper.initLogger();
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public ActivityStackManager getActivityStack() {
        return activityStack;
    }

    public SessionStore getDataHelper() {
        return dataHelper;
    }

    public WebViewJsHelper getCacheHelper() {
        return cacheHelper;
    }

    /**
     * Loads url off screen and, once it has loaded, writes the stored session into its local storage.
     */
    public void loadWebWithStorage(String url, LocalStorageCompleteListener listener) {
        loadStorageWeb(url, true, listener);
    }

    /**
     * Loads url off screen and, once it has loaded, clears the pages' cached local storage.
     */
    public void loadWebAndClearStore(String url, LocalStorageCompleteListener listener) {
        loadStorageWeb(url, false, listener);
    }

    public void loadStorageWeb(String url, boolean write, LocalStorageCompleteListener listener) {
        // Only one storage view lives at a time; a load still in flight is stopped and its view
        // destroyed before the new one starts.
        destroyWebView();
        storageWebView = new MyWebview(this);
        storageWebView.initWeb();
        storageWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String finishedUrl) {
                // A callback from a view that has since been replaced or destroyed is ignored, so
                // a stale load neither touches storage nor calls the listener.
                if (view != storageWebView) {
                    return;
                }
                if (write) {
                    storageWebView.setLocalStorage(null, null, null, null, null);
                } else {
                    storageWebView.clearStore();
                }
                // The listener is optional; passing null just loads and acts on storage.
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        storageWebView.loadUrl(url);
    }

    public void destroyWebView() {
        if (storageWebView != null) {
            MyWebview webView = storageWebView;
            // The field is cleared before teardown, so a late onPageFinished from this view fails
            // the identity check and returns.
            storageWebView = null;
            webView.stopLoading();
            // The view is detached from any layout it was added to before it is destroyed.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
