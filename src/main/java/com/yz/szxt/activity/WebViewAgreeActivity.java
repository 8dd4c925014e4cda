/*
 * Shows the page whose address arrives in the "url" extra inside a MyWebview, with the title bar
 * following the page title and a WorkJsBridge exposed to scripts under the name "android". Back
 * goes one step back in the web history first and closes the activity only when there is none. A
 * new intent reloads the view with its url, and onDestroy takes the WebView apart before the
 * activity goes away.
 */
package com.yz.szxt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.o.a.a.WebJsCallback;
import app.web.WorkJsBridge;

import com.yz.szxt.R;
import com.yz.szxt.ui.MyWebview;

public class WebViewAgreeActivity extends BaseActivity {

    public String pageUrl;
    public TextView titleText;
    public TextView closeText;
    public MyWebview webView;

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agree;
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleText = findViewById(R.id.titleText);
        closeText = findViewById(R.id.closeText);
        webView = findViewById(R.id.webView);
        // The close text is shown with the confirm label and simply finishes the activity.
        closeText.setVisibility(View.VISIBLE);
        closeText.setText(R.string.app_define);
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // Loading an empty page and stopping first stops the current page's scripts and
                // network work before the view is cleared and destroyed.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.stopLoading();
                webView.clearCache(false);
                webView.clearFormData();
                webView.clearHistory();
                webView.setVisibility(View.GONE);
                webView.setMyWebViewClient(null);
                webView.removeAllViews();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy runs even when the teardown above throws.
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the existing WebView; the url is replaced even if the view is already gone.
        if (null != intent) {
            try {
                pageUrl = intent.getStringExtra("url");
                if (null != webView) {
                    webView.loadUrl(pageUrl);//默认请求url网页
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initData() {
        pageUrl = getIntent().getStringExtra("url");
        // initWeb runs before the listener and bridge are set, and loadUrl comes last so the
        // "android" interface is present when the page loads.
        webView.initWeb();
        webView.setMyWebViewListener(title -> titleText.setText(title));
        webView.addJavascriptInterface(new WorkJsBridge(new WebJsCallback(this)), "android");
        webView.loadUrl(pageUrl);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.backButton).setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        closeText.setOnClickListener(v -> {
            finish();
        });
        // Consumes the back key only when there is history to go back to; returning false
        // otherwise lets the activity handle back.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
            return false;
        });
    }
}
