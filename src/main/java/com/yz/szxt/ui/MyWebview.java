/*
 * A WebView subclass that sets itself up for a hybrid web app and passes the app's login and user
 * data into the loaded page. initWeb applies the settings, cookie policy and a chrome client that
 * forwards page titles to the optional listener; the embedding code supplies a CustomWebViewClient
 * through setMyWebViewClient. Session data reaches the page in two ways: getUrlParams builds a
 * query-string fragment, and setLocalStorage and clearStore run generated JavaScript that writes
 * or removes localStorage and sessionStorage entries. Both paths read the same sources:
 * CacheManager entries, the access token from MyApplication's data helper, and the cached
 * QueryByUser and GetTokenBean objects.
 */
package com.yz.szxt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.common.LogHelper;
import app.util.CommonUtil;
import app.web.CustomWebChromeClient;
import app.web.CustomWebViewClient;
import lib.cache.CacheManager;

import com.google.gson.Gson;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.MyWebViewListener;
import com.yz.szxt.model.GetTokenBean;
import com.yz.szxt.model.QueryByUser;

public class MyWebview extends WebView {
    public static final String TAG = "MyWebViewClient--";

    /**
     * May stay null; the title callback built in initWeb reads this field each time a title
     * arrives, so a listener set later through the setter still receives titles.
     */
    public MyWebViewListener myWebViewListener;

    public MyWebview(Context context) {
        super(context);
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Used when the host creates the view in code and wants title callbacks without calling
     * setMyWebViewListener afterwards.
     */
    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr, MyWebViewListener myWebViewListener) {
        super(context, attrs, defStyleAttr);
        this.myWebViewListener=myWebViewListener;

    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing,MyWebViewListener myWebViewListener) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        this.myWebViewListener=myWebViewListener;
    }
    /**
     * Call before loading a page so the settings and chrome client are in place for it; it reads
     * MyApplication.instance for the cache path, so the application instance must already be set.
     * The lint suppression covers newer APIs, of which only the mixed-content and third-party
     * cookie calls are behind version checks.
     */
    @SuppressLint("NewApi")
    public void initWeb(){
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);

        //是否开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MB cap on the application cache.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setNeedInitialFocus(true);
        // 设置支持缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        // 自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Together with overview mode below, the page is laid out at its viewport width and first
        // shown scaled out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);  //启用地理定位
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // Shares the app's cache directory with other users of getCacheDir.
        settings.setAppCachePath(MyApplication.instance.getCacheDir().getAbsolutePath());  //设置缓存路径

        settings.setPluginState(WebSettings.PluginState.ON);
        //启动数据库存储API功能
        settings.setDatabaseEnabled(true);
        //启动 Application Caches 功能
        settings.setAppCacheEnabled(true);
        //设置是否允许WebView使用File协议
        settings.setAllowFileAccess(true);
        //是否允许在WebView中访问内容URL （Content Url）
        settings.setAllowContentAccess(true);
        //设置渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //是否下载图片 resources，默认是true（下载图片）。
        settings.setLoadsImagesAutomatically(true);
        //是否允许通过file url加载的Javascript读取本地文件
        settings.setAllowFileAccessFromFileURLs(true);
        //是否允许通过file域发起的跨源访问
        settings.setAllowUniversalAccessFromFileURLs(true);

        //----缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //不阻止加载网络图片
        settings.setBlockNetworkImage(false);

        // Lets page audio and video start without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Mixed-content mode only exists from API 21; older versions keep their own default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//https 中含有http图片，不含http脚本
        }
        //聚焦
        requestFocus();

       // CookieManager is a process-wide singleton, so the cookie policy below affects every
       // WebView in the app, while third-party acceptance is set for this view only.
       CookieManager cookieManager = CookieManager.getInstance();
        // 接受第三方cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }
        // The lambda checks the listener on every title because it may be unset or replaced after
        // initWeb.
        setWebChromeClient(new CustomWebChromeClient(title -> {
            if (myWebViewListener!=null){
                myWebViewListener.onReceivedTitle(title);
            }
        }));
    }
    /**
     * Keeps the client in a field so getMyWebViewClient can return it; a client set with plain
     * setWebViewClient would leave that field unchanged.
     */
    public void setMyWebViewClient(CustomWebViewClient webViewClient) {
        this.myWebViewClient = webViewClient;
        setWebViewClient(myWebViewClient);
    }
    public CustomWebViewClient getMyWebViewClient(){
        return myWebViewClient;
    }

    public CustomWebViewClient myWebViewClient;

    public void setMyWebViewListener(MyWebViewListener myWebViewListener) {
        this.myWebViewListener = myWebViewListener;
    }
    /**
     * Starts with "&" so the caller can append it to a URL that already has a query string. Fixed
     * keys and values are literal; each cached value passes through CommonUtil.encodeParam. The
     * output begins "&browser=0&jhCordova=yz6&platfrom=yz6&appServer=yz6&baseurl=...". Here
     * jhCordova is "yz6", while getLocalStorageJsString stores jhCordova as 1.
     */
    public String getUrlParams(){
        StringBuffer string=new StringBuffer();
        string.append("&");
        string.append("browser").append("=").append(0).append("&");
        string.append("jhCordova").append("=").append("yz6").append("&");
        string.append("platfrom").append("=").append("yz6").append("&");
        string.append("appServer").append("=").append("yz6").append("&");
        string.append("baseurl").append("=").append(CommonUtil.encodeParam(CacheManager.get("baseUrl",""))).append("&");
        string.append("publicKey").append("=").append(CommonUtil.encodeParam(CacheManager.get("publicKey",""))).append("&");
        string.append("access_token").append("=").append(CommonUtil.encodeParam(MyApplication.instance.getDataHelper().getAccessToken()));
        // Falls back to a new QueryByUser when nothing is cached, so the getters below run on a
        // default object instead of null.
        QueryByUser queryByUser=CacheManager.get("queryByUser",new QueryByUser());
        string.append("&");
        string.append("appDepM").append("=").append(CommonUtil.encodeParam(queryByUser.getAppDepM())).append("&");
        string.append("appUAC").append("=").append(CommonUtil.encodeParam(queryByUser.getAppUAC())).append("&");
        string.append("appUID").append("=").append(CommonUtil.encodeParam(queryByUser.getAppUID())).append("&");
        string.append("appUNM").append("=").append(CommonUtil.encodeParam(queryByUser.getAppUNM())).append("&");
        // The cached GetTokenBean (or a new default one) is serialised to JSON with Gson and then
        // encoded as one parameter.
        string.append("ar").append("=").append(CommonUtil.encodeParam(new Gson().toJson(CacheManager.get("getToken",new GetTokenBean()))));
        return string.toString();
    }
    /**
     * Always writes the localStorage entries. The sessionStorage entries are added only when id
     * and name are both non-empty, or otherwise when token and listType are both non-empty; both
     * branches build the same script. The window-prefixed form is used because evaluateJavascript
     * runs the statements in page scope. The result is ignored, and like all WebView calls this
     * must run on the UI thread.
     */
    public void setLocalStorage(String id, String name, String token, String listType, String callRefer) {
        String localStorageJsString;
        localStorageJsString = getLocalStorageJsString(true, token, listType
                , callRefer);

        // Example: id "", name "", token "t1", listType "a" fails the first test and passes the
        // second, so sessionStorage still gets ReceiveUserIDList and ReceiveUserNameList, both
        // empty.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            localStorageJsString += getSessionStorageJsString(true, id, name, token);
        } else if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(listType)) {
            localStorageJsString += getSessionStorageJsString(true, id, name, token);
        }

        evaluateJavascript(localStorageJsString, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Assembles the same writes in javascript: URL form, using the unprefixed item strings after
     * local variables that alias window.localStorage and window.sessionStorage.
     */
    private String getJSUrl(String id, String name, String token, String listType, String callRefer) {
        StringBuffer jsString = new StringBuffer();
        jsString.append("javascript:(function({ ");
        jsString.append("var localStorage = window.localStorage;");
        jsString.append(getLocalStorageJsString(false, token, listType, callRefer));

        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            jsString.append("var sessionStorage = window.sessionStorage;");
            jsString.append(getSessionStorageJsString(false, id, name, token));
        } else if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(listType)) {
            jsString.append("var sessionStorage = window.sessionStorage;");
            jsString.append(getSessionStorageJsString(false, id, name, token));
        }
        jsString.append("})()");

        return null;
    }

    /**
     * Removes only the five fixed keys listed in getClearLocalStorageJsString; the entries written
     * by setLocalStorage remain. The callback logs both the script and the value the page
     * returned.
     */
    public void clearStore(){

        String jsString;
        jsString = getClearLocalStorageJsString(true);
        evaluateJavascript(jsString, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogHelper.logWithPrefix(TAG, "js:" + jsString + "value:" + value);
            }
        });
    }
    /**
     * The clearing counterpart of getJSUrl, wrapping the unprefixed removeItem statements after a
     * local localStorage alias.
     */
    private String getClearLocalStorageJSUrl() {
        StringBuffer jsString = new StringBuffer();
        jsString.append("javascript:(function({ ")
                .append("var localStorage = window.localStorage;");
        jsString.append(getClearLocalStorageJsString(false));
        jsString.append("})()");
        return null;
    }

    /**
     * The flag picks "window.localStorage" for direct evaluation, or bare "localStorage" for use
     * inside a wrapper that declares a local alias. Statements are simply concatenated, one per
     * key.
     */
    private String getClearLocalStorageJsString(boolean isContainWindow) {
        StringBuffer string=new StringBuffer();
        string.append(clearLocalStorageItemDataString(isContainWindow,"pubsetuserlist1"));
        string.append(clearLocalStorageItemDataString(isContainWindow,"pubsetuserlist2"));
        string.append(clearLocalStorageItemDataString(isContainWindow, "pubsinglesetuserlist"));
        string.append(clearLocalStorageItemDataString(isContainWindow, "pubsetdeptlist"));
        string.append(clearLocalStorageItemDataString(isContainWindow, "commonInstruts"));
        return string.toString();
    }
    /**
     * Keys come only from the fixed literals in getClearLocalStorageJsString, so the key is
     * inserted into the quotes as it stands.
     */
    private String clearLocalStorageItemDataString(boolean isContainWindow, String key) {
        return (isContainWindow ? "window." : "") +
                "localStorage" +
                ".removeItem('" +
                key+
                "');";
    }

    /**
     * Builds one setItem statement per entry, in a fixed order. The token parameter is stored
     * under callId, next to listType and callRefer. browser and jhCordova go through
     * setItemDataInt as number literals, which web storage saves as the strings "0" and "1".
     */
    private String getLocalStorageJsString(boolean isContainWindow, String token, String listType, String callRefer) {
        StringBuffer string = new StringBuffer();
        string.append(setItemDataInt(isContainWindow, "browser", 0));
        string.append(setItemDataInt(isContainWindow, "jhCordova", 1));
        string.append(setLocalStorageItemDataString(isContainWindow, "platfrom", "yz6"));
        string.append(setLocalStorageItemDataString(isContainWindow, "appServer", "yz6"));
        string.append(setLocalStorageItemDataString(isContainWindow, "baseurl", CacheManager.get("baseUrl","")));
        string.append(setLocalStorageItemDataString(isContainWindow, "publicKey", CacheManager.get("publicKey","")));
        string.append(setLocalStorageItemDataString(isContainWindow, "access_token", MyApplication.instance.getDataHelper().getAccessToken()));
        QueryByUser queryByUser=CacheManager.get("queryByUser",new QueryByUser());
        string.append(setLocalStorageItemDataString(isContainWindow, "appDepM", queryByUser.getAppDepM()));
        string.append(setLocalStorageItemDataString(isContainWindow, "appUAC", queryByUser.getAppUAC()));
        string.append(setLocalStorageItemDataString(isContainWindow, "appUID", queryByUser.getAppUID()));
        string.append(setLocalStorageItemDataString(isContainWindow, "appUNM",queryByUser.getAppUNM()));

        // The Gson JSON uses double quotes, which sit inside the single-quoted JS string
        // unchanged; only backslashes and single quotes are escaped by the helper.
        string.append(setLocalStorageItemDataString(isContainWindow, "ar", new Gson().toJson(CacheManager.get("getToken",new GetTokenBean()))));
        string.append(setLocalStorageItemDataString(isContainWindow, "callId", token));
        string.append(setLocalStorageItemDataString(isContainWindow, "listType", listType));
        string.append(setLocalStorageItemDataString(isContainWindow, "callRefer", callRefer));
        return string.toString();
    }

    /**
     * Eight fixed values come first, then the caller's id list, name list and token, which is also
     * written to localStorage as callId.
     */
    private String getSessionStorageJsString(boolean isContainWindow, String id, String name, String token) {
        StringBuffer string = new StringBuffer();

        string.append(setSessionStorageItemDataString(isContainWindow, "wxImg", ""));
        string.append(setSessionStorageItemDataString(isContainWindow, "times", "1"));
        string.append(setSessionStorageItemDataString(isContainWindow, "mainFlag", "1"));
        string.append(setSessionStorageItemDataString(isContainWindow, "inputID", "Receive"));
        string.append(setSessionStorageItemDataString(isContainWindow, "ifSms", "0"));
        string.append(setSessionStorageItemDataString(isContainWindow, "divVoice", ""));
        string.append(setSessionStorageItemDataString(isContainWindow, "divBigImg", ""));
        string.append(setSessionStorageItemDataString(isContainWindow, "UserListExist", "1"));

        string.append(setSessionStorageItemDataString(isContainWindow, "ReceiveUserIDList", id));
        string.append(setSessionStorageItemDataString(isContainWindow, "ReceiveUserNameList", name));
        string.append(setSessionStorageItemDataString(isContainWindow, "callId", token));
        return string.toString();
    }

    /**
     * The backslash is replaced first, so the backslashes added for quotes are not doubled again:
     * the Java value a\b'c becomes 'a\\b\'c' in the script. A null value is emitted as the quoted
     * text 'null', so the page stores the string "null".
     */
    private String setSessionStorageItemDataString(boolean isContainWindow, String key, String value) {
        // 转义\和'，避免值破坏JS字符串
        return (isContainWindow ? "window." : "") +
                "sessionStorage" +
                ".setItem('" +
                key +
                "','" +
                (value == null ? "null" : value.replace("\\", "\\\\").replace("'", "\\'")) +
                "');";
    }

    /**
     * Same quoting and null handling as the sessionStorage helper; only the storage object
     * differs.
     */
    private String setLocalStorageItemDataString(boolean isContainWindow, String key, String value) {
        // 转义\和'，避免值破坏JS字符串
        return (isContainWindow ? "window." : "") +
                "localStorage" +
                ".setItem('" +
                key +
                "','" +
                (value == null ? "null" : value.replace("\\", "\\\\").replace("'", "\\'")) +
                "');";
    }

    /**
     * The int goes in without quotes, so setItemDataInt(true, "browser", 0) yields
     * window.localStorage.setItem('browser',0);
     */
    private String setItemDataInt(boolean isContainWindow, String key, int value) {
        return (isContainWindow ? "window." : "") +
                "localStorage" +
                ".setItem('" +
                key +
                "'," +
                value +
                ");";
    }
}
