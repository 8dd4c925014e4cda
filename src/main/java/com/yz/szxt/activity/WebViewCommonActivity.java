/*
 * Hosts a web page in a MyWebview and turns navigations to native scheme URLs into native actions:
 * jumpListener parses the URL into a parameter map, and dispatchHostAction switches on its "host"
 * entry to close, refresh, download, locate, scan, record audio, pick images or pick files.
 * Actions that need another screen keep their parsed request bean in a field (selectImgFunction,
 * uploadFileFunction or audioFunction) and start an activity with request code 10002, 10003 or
 * 10004. onActivityResult reads that same field back and uploads the chosen files on the thread
 * pool. Each upload reply is turned into a result string with code 10000 on success or 500 on
 * failure, then posted as a script with the request's tag to the cache helper's evaluateJs. The
 * activity finishes on the update broadcast, or on back when the web view has no history.
 */
package com.yz.szxt.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.activity.ActivityCallback;
import app.api.BlockUploadCallback;
import app.api.HttpInterceptor;
import app.api.UploadFileCallback;
import app.image.GlideImageLoader;
import common.util.FileDownloader;
import app.util.CommonUtil;
import app.util.ToastUtil;
import app.web.CustomWebViewClient;
import app.web.WorkJsBridge;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.ApiSerivceUploadFileForBlockListener;
import com.yz.szxt.listener.ApiSerivceUploadFileListener;
import com.yz.szxt.listener.DownLoadFileListener;
import com.yz.szxt.listener.WebViewClientListener;
import com.yz.szxt.model.AudioChannel;
import com.yz.szxt.model.AudioFunctionBean;
import com.yz.szxt.model.AudioSampleRate;
import com.yz.szxt.model.AudioSource;
import com.yz.szxt.model.FileInfo;
import com.yz.szxt.model.LocationFunctionBean;
import com.yz.szxt.model.RequestLocationBean;
import com.yz.szxt.model.SelectImgFunctionBean;
import com.yz.szxt.model.UploadFileBean;
import com.yz.szxt.model.UploadFileForBlockBean;
import com.yz.szxt.model.UploadFileFunctionBean;
import com.yz.szxt.ui.MyWebview;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WebViewCommonActivity extends BaseActivity {

    /**
     * Page address, taken from the "url" extra in initData and replaced in onNewIntent.
     */
    public String url;

    public TextView titleText;
    public MyWebview webView;
    public TextView closeButton;
    /**
     * Registered in initListeners and unregistered in onDestroy; while registered, the update
     * broadcast closes this screen.
     */
    public UpdateReceiver updateReceiver;
    /**
     * Built in initData from the intent extras; onDestroy clears its listener so navigation
     * callbacks no longer reach jumpListener.
     */
    public CustomWebViewClient webClient;

    /**
     * Only URLs the cache helper accepts as a native scheme are handled. The parsed map is checked
     * in the order "host", "tel", "smsto", so a map holding both host and tel goes only to
     * dispatchHostAction. A null or empty map, or a map with none of these keys, does nothing.
     */
    public WebViewClientListener jumpListener = new WebViewClientListener() {
        @Override
        public void goToJump(boolean isJump, String url) {
            // 这里拦截的是所有页面跳转
            if (MyApplication.instance.getCacheHelper().isNativeScheme(url)) {
                Map<String, String> params = MyApplication.instance.getCacheHelper().parseSchemeUrl(url);
                if (params != null && !params.isEmpty()) {
                    if (params.containsKey("host")) {
                        dispatchHostAction(params);
                    } else if (params.containsKey("tel")) {
                        callPhoneFromMap(params);
                    } else if (params.containsKey("smsto")) {
                        sendSmsFromMap(params);
                    }
                }
            }
        }
    };

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            try {
                url = intent.getStringExtra("url");
                if (webView != null) {
                    webView.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initBeforeView() {
        // do nothing
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_common;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        if (intent.hasExtra("userId") && intent.hasExtra("userName")) {
            String userId = intent.getStringExtra("userId");
            String userName = intent.getStringExtra("userName");
            webClient = new CustomWebViewClient(false, url, userId, userName, jumpListener);
        } else if (intent.hasExtra("callId") && intent.hasExtra("listType") && intent.hasExtra("callRefer")) {
            String callId = intent.getStringExtra("callId");
            String listType = intent.getStringExtra("listType");
            String callRefer = intent.getStringExtra("callRefer");
            webClient = new CustomWebViewClient(false, url, callId, listType, callRefer, jumpListener);
        } else {
            webClient = new CustomWebViewClient(false, url, jumpListener);
        }
        // initWeb runs first; the client, title listener and the JS interface are all set before
        // loadUrl, so the first page already has the "android" object.
        webView.initWeb();
        webView.setMyWebViewClient(webClient);
        webView.setMyWebViewListener(title -> {
            // 页面标题
            titleText.setText(title);
        });
        // Exposes WorkJsBridge to page scripts under the name "android".
        webView.addJavascriptInterface(new WorkJsBridge(new ActivityCallback(this)), "android");
        webView.loadUrl(url);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Looks up the title, close button and web view that initData and initListeners depend on;
        // the close button is always shown with the close label.
        titleText = findViewById(R.id.tv_title);
        closeButton = findViewById(R.id.tv_close);
        webView = findViewById(R.id.webview);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setText(R.string.close);
    }

    @Override
    public void initListeners() {
        // Listens only for the "com.yz.yzoa.action.updateweb" action; any open instance of this
        // screen finishes when it is sent.
        updateReceiver = new UpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yz.yzoa.action.updateweb");
        registerReceiver(updateReceiver, intentFilter);

        // The back arrow walks the web history first and closes the screen only when there is
        // nothing to go back to.
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        closeButton.setOnClickListener(v -> finish());
        // The hardware back key is consumed only on ACTION_DOWN when history exists; returning
        // false otherwise lets the activity handle back and close.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
    }

    /**
     * 清除缓存
     */
    @Override
    public void onDestroy() {
        // Every teardown step shares one try, so an exception stops the remaining steps, but
        // super.onDestroy still runs after the catch.
        try {
            if (updateReceiver != null) {
                unregisterReceiver(updateReceiver);
            }
            if (webClient != null) {
                // Detaching the listener keeps late navigation callbacks from starting native
                // actions on a destroyed screen.
                webClient.listener = null;
            }
            if (webView != null) {
                // Blanks the page before stopping and clearing it, then hides the view and drops
                // its client.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.stopLoading();
                webView.clearCache(false);
                webView.clearFormData();
                webView.clearHistory();
                webView.setVisibility(View.GONE);
                webView.setMyWebViewClient(null);
                // The view is removed from its parent before destroy is called.
                webView.removeAllViews();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                // Upload callbacks that arrive later see a null webView, so their success branches
                // are skipped and only the 500 result is built.
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 广播接收者
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here even though the filter admits only this one action.
            if (null != intent && TextUtils.equals(intent.getAction(), "com.yz.yzoa.action.updateweb")) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The host comes from the parsed scheme URL, and "args" and "tag" are handed to the cache
     * helper's parse methods. A null host makes the string switch throw, which the outer catch
     * prints, so nothing runs. Unknown hosts fall to default and are ignored.
     */
    public final void dispatchHostAction(Map<String, String> params) {
        try {
            final String host = params.get("host");
            switch (host) {
                case "closeCurrentPagetFuction":
                    goBackOrFinish(webView);
                    break;
                case "loadHomePage":
                    sendRefreshBroadcast();
                    break;
                case "refreshParentPage":
                    sendWebRefreshBroadcast();
                    break;
                case "oaPlusOrJCPlusLoginOutFuction": // 退出登录
                    exitToLogin();
                    break;
                case "tokenExpiredFunction":
                    showMessageIfNeeded();
                    break;
                // Parses the image list from args and tag and passes it straight to
                // showImagePreview.
                case "PicViewerForH5":  // 图片列表预览
                    showImagePreview(MyApplication.instance.getCacheHelper().parseShowImageBean(params.get("args"), params.get("tag")));
                    break;
                case "downloadSingleFunction":
                // Both download hosts show a wait dialog and run on the thread pool. They share
                // one listener that dismisses the dialog, opens the file when code is 0, and
                // otherwise shows msg as a toast.
                case "simpleDownload":
                    showProgressDialog(getString(R.string.idt_wait));
                    MyApplication.instance.getThreadPool().execute(() -> {
                        DownLoadFileListener downloadListener = (code, msg, filePath) -> {
                            dismissProgressDialog();
                            if (code == 0) {
                                openFile(filePath);
                            } else {
                                ToastUtil.showToast(msg);
                            }
                        };
                        // host is final and captured, so the pool task can still tell the two
                        // download kinds apart.
                        if (TextUtils.equals(host, "downloadSingleFunction")) {
                            downloadFile(MyApplication.instance.getCacheHelper().parseDownloadFileBean(params.get("args"), params.get("tag")), downloadListener);
                        } else if (TextUtils.equals(host, "simpleDownload")) {
                            simpleDownload(params.get("args"), downloadListener);
                        }
                    });
                    break;
                case "showAttachmentManagerFunction":
                    openFileList();
                    break;
                case "getCurrentLocalVersion":
                    // The version is written into the page only when the returned text is
                    // non-empty.
                    getLocalVersion(info -> {
                        if (!TextUtils.isEmpty(info)) {
                            handler.post(() -> MyApplication.instance.getCacheHelper().evaluateJs(webView, MyApplication.instance.getCacheHelper().buildSetCurrentVersionJs(info)));
                        }
                    });
                    break;
                case "locationFuction":  // 定位
                    // A null bean means args could not be parsed, and no location is requested.
                    LocationFunctionBean locationFunctionBean = MyApplication.instance.getCacheHelper().parseLocationBean(params.get("args"), params.get("tag"));
                    if (locationFunctionBean != null) {
                        requestLocation(locationFunctionBean, location -> {
                            final String tag = locationFunctionBean.getTag();
                            // Starts as the 500 failure result and becomes 10000 only when both
                            // coordinates are positive. A fix at longitude 116.4, latitude 39.9
                            // succeeds; one with longitude 0 or any negative value keeps the 500
                            // result.
                            String locationResult = MyApplication.instance.getCacheHelper().buildResultJson(500, null, "定位");
                            if (location != null) {
                                try {
                                    if (location.getLongitude() > 0 && location.getLatitude() > 0) {
                                        RequestLocationBean locationInfo = new RequestLocationBean();
                                        locationInfo.setLongitude(location.getLongitude() + "");
                                        locationInfo.setLatitude(location.getLatitude() + "");
                                        String locationAddress = "";
                                        Bundle locationExtras = location.getExtras();
                                        // The address is read from the extras key
                                        // "loation_address" and stays an empty string when that
                                        // key is absent.
                                        if (locationExtras != null && locationExtras.containsKey("loation_address")) {
                                            locationAddress = locationExtras.getString("loation_address");
                                        }
                                        locationInfo.setAddresses(locationAddress);
                                        locationResult = MyApplication.instance.getCacheHelper().buildResultJson(10000, new Gson().toJson(locationInfo), "定位");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // Copied into a variable that is never reassigned, so the posted
                                // lambda can capture it.
                                String finalLocationResult = locationResult;
                                // The bean's tag goes with the result so the page can match the
                                // reply to its request.
                                handler.post(() -> MyApplication.instance.getCacheHelper().evaluateJs(webView, MyApplication.instance.getCacheHelper().buildSetLocationJs(finalLocationResult, tag)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                    break;
                case "scanCodeForOA": // 扫码
                    // An empty scan result is dropped; otherwise it is passed with the fixed
                    // arguments "0" and "0".
                    startScan(result -> {
                        if (!TextUtils.isEmpty(result)) {
                            handler.post(() -> MyApplication.instance.getCacheHelper().evaluateJs(webView, MyApplication.instance.getCacheHelper().buildScanningInfoJs(result, "0", "0")));
                        }
                    });
                    break;
                case "QRCodeLoginForPC": // 登录PC
                    // The same scanner flow as scanCodeForOA, but the result goes through
                    // buildScanLocationJs.
                    startScan(result -> {
                        if (!TextUtils.isEmpty(result)) {
                            handler.post(() -> MyApplication.instance.getCacheHelper().evaluateJs(webView, MyApplication.instance.getCacheHelper().buildScanLocationJs(result)));
                        }
                    });
                    break;
                case "uploadFileForJC": // JC文件上传
                case "uploadFileForBlock": // Block文件上传
                    // JC and Block uploads share one parser. The host is stored as the bean's type
                    // so that onActivityResult can choose a single raw upload or a multipart one.
                    // A later request overwrites the field, so only the newest request is served.
                    UploadFileFunctionBean uploadFileParams = MyApplication.instance.getCacheHelper().parseUploadFileBean(params.get("args"), params.get("tag"));
                    if (uploadFileParams != null) {
                        uploadFileParams.setType(host);
                        uploadFileFunction = uploadFileParams;
                        openFileSelector();
                    }
                    break;
                case "audioFunction": // 录音
                    // Stored so that both the 10004 result and the 20001 upload reply can read its
                    // upload URL and tag.
                    AudioFunctionBean audioFunctionBean = MyApplication.instance.getCacheHelper().parseAudioBean(params.get("args"), params.get("tag"));
                    if (audioFunctionBean != null) {
                        audioFunction = audioFunctionBean;
                        startAudioRecord();
                    }
                    break;
                case "selectImgFuction":
                    // Stored before the picker opens, because openImagePicker reads its maximum
                    // count and the 20000 reply reads its tag.
                    SelectImgFunctionBean selectImgBean = MyApplication.instance.getCacheHelper().parseSelectImgBean(params.get("args"), params.get("tag"));
                    if (selectImgBean != null) {
                        selectImgFunction = selectImgBean;
                        openImagePicker();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10002 && resultCode == RESULT_OK) {
            // 相片选取器选择结果返回
            if (selectImgFunction == null) {
                return;
            }
            MyApplication.instance.getThreadPool().execute(() -> {
                try {
                    String imgUploadUrl = selectImgFunction.getPicUploadUrl();
                    // Each picked Uri is resolved to a file path and uploaded on its own with code
                    // 20000, so three images produce three uploads and three script posts.
                    List<Uri> localPaths = data.getParcelableArrayListExtra("extra_result_selection");
                    if (localPaths != null && !localPaths.isEmpty()) {
                        for (int i = 0; i < localPaths.size(); i++) {
                            Uri uri = localPaths.get(i);
                            if (uri != null) {
                                String filePath = CommonUtil.getPathFromUri(this, uri);
                                uploadFile(20000, imgUploadUrl, filePath);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else if (requestCode == 10003 && resultCode == RESULT_OK) {
            // 文件选择器返回
            if (uploadFileFunction == null) {
                return;
            }
            MyApplication.instance.getThreadPool().execute(() -> {
                String uploadUrl = uploadFileFunction.getUploadURL();
                // The selector returns plain file paths under "selectorFileResult"; a null or
                // empty list uploads nothing.
                List<String> filePaths = data.getStringArrayListExtra("selectorFileResult");
                if (filePaths != null && !filePaths.isEmpty()) {
                    for (int i = 0; i < filePaths.size(); i++) {
                        // The stored type is checked for every file; a type that is neither value
                        // skips the file.
                        if (TextUtils.equals(uploadFileFunction.getType(), "uploadFileForJC")) {
                            uploadFile(20002, uploadUrl, filePaths.get(i));
                        } else if (TextUtils.equals(uploadFileFunction.getType(), "uploadFileForBlock")) {
                            String filePath = filePaths.get(i);
                            int blockRequestCode = 20002;
                            // Block replies are routed to onBlockUploaded; the code handed to
                            // BlockUploadCallback is the local 20002.
                            ApiSerivceUploadFileForBlockListener uploadListener = (requestId, code, msg, uploadFileBean) -> {
                                if (blockRequestCode == 20002) {
                                    onBlockUploaded(code, uploadFileBean);
                                }
                            };

                            try {
                                File file = new File(filePath);
                                // A missing file reports -1 for that file alone, and the loop
                                // moves on to the next path.
                                if (!file.exists()) {
                                    uploadListener.onResult(blockRequestCode, -1, "文件不存在", null);
                                    continue;
                                }
                                // 上传文件
                                // 创建 RequestBody，用于封装构建 RequestBody
                                RequestBody bodyFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                                // 创建multipart
                                MultipartBody multipartBody = new MultipartBody.Builder()
                                        .setType(MultipartBody.FORM)
                                        .addPart(MultipartBody.Part.createFormData("data", file.getName(), bodyFile))
                                        .addPart(MultipartBody.Part.createFormData("name", null, RequestBody.create(null, file.getName())))
                                        .build();
                                // Posts a multipart form with the file as part "data" and its name
                                // as text part "name", plus the token from FileDownloader.getToken
                                // as Authorization.
                                Request.Builder requestBuilder = new Request.Builder()
                                        .url(uploadUrl)
                                        .method("POST", multipartBody)
                                        .addHeader("Content-Type", "multipart/from-data;charset=utf-8");
                                String authorization = FileDownloader.getToken();
                                requestBuilder.addHeader("Authorization", authorization);
                                Request request = requestBuilder.build();
                                // A new client is built for each file, with HttpInterceptor and
                                // 30-second connect and read timeouts.
                                OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                                okHttpBuilder.addInterceptor(new HttpInterceptor());
                                okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
                                okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);
                                Call call = okHttpBuilder.build().newCall(request);
                                // enqueue returns at once, so several files upload at the same
                                // time and their replies can arrive in any order.
                                call.enqueue(new BlockUploadCallback(blockRequestCode, uploadListener));

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while building the request is reported to the
                                // listener as a -1 failure.
                                uploadListener.onResult(blockRequestCode, -1, "上传失败", null);
                            }
                        }
                    }
                }
            });
        } else if (requestCode == 10004 && resultCode == RESULT_OK) {
            // 录音返回
            String audioPath = data.getStringExtra("path");
            // The recorder returns the saved file under "path"; an empty path uploads nothing, and
            // otherwise it goes to audioFunction's voice URL with code 20001.
            if (!TextUtils.isEmpty(audioPath)) {
                MyApplication.instance.getThreadPool().execute(() -> uploadFile(20001, audioFunction.getVoiceUploadUrl(), audioPath));
            }
        }
    }

    /**
     * Asks for camera and storage together and opens the picker only when the emitted value is
     * true. A denial opens the settings dialog, and errors in the chain are printed by the second
     * consumer.
     */
    public void openImagePicker() {
        try {
            new RxPermissions(this).request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(isGranted -> {
                if (isGranted) {
                    WeakReference<Activity> selectActivity = new WeakReference<>(this);
                    WeakReference<Fragment> selectFragment = new WeakReference<>(null);
                    Set<MimeType> mimeTypes = MimeType.ofImage();
                    // 重置图片选择配置
                    SelectionSpec selectionSpec = SelectionSpec.getInstance();
                    selectionSpec.mimeTypeSet = null;
                    selectionSpec.mediaTypeExclusive = true;
                    selectionSpec.showSingleMediaType = false;
                    selectionSpec.themeId = R.style.Matisse_Zhihu;
                    selectionSpec.orientation = 0;
                    selectionSpec.countable = false;
                    selectionSpec.maxSelectable = 1;
                    selectionSpec.maxImageSelectable = 0;
                    selectionSpec.maxVideoSelectable = 0;
                    selectionSpec.filters = null;
                    selectionSpec.capture = false;
                    selectionSpec.captureStrategy = null;
                    selectionSpec.spanCount = 3;
                    selectionSpec.gridExpectedSize = 0;
                    selectionSpec.thumbnailScale = 0.5F;
                    selectionSpec.imageEngine = new GlideEngine();
                    selectionSpec.hasInited = true;
                    selectionSpec.originalable = false;
                    selectionSpec.autoHideToobar = false;
                    selectionSpec.originalMaxSize = Integer.MAX_VALUE;
                    selectionSpec.showPreview = true;
                    // 只选图片，可计数，可拍照
                    selectionSpec.mimeTypeSet = mimeTypes;
                    selectionSpec.mediaTypeExclusive = true;
                    selectionSpec.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    selectionSpec.countable = true;
                    // A maximum below 1, for example 0, throws inside the subscriber; the error
                    // consumer prints it and the picker does not open.
                    int maxSelectNum = selectImgFunction.getMaxSelectNum();
                    if (maxSelectNum < 1) {
                        throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
                    }
                    // Both limits were set to 0 above, so this check passes here.
                    if (selectionSpec.maxImageSelectable > 0 || selectionSpec.maxVideoSelectable > 0) {
                        throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
                    }
                    // The page's maximum becomes the overall limit, and the camera entry is turned
                    // on.
                    selectionSpec.maxSelectable = maxSelectNum;
                    selectionSpec.capture = true;
                    // The capture authority is the package name plus ".fileprovider".
                    selectionSpec.captureStrategy = new CaptureStrategy(true, getPackageName() + ".fileprovider");
                    // Replaces the GlideEngine set during the reset, so the picker loads images
                    // through GlideImageLoader.
                    selectionSpec.imageEngine = new GlideImageLoader();
                    // selectFragment always holds null here, so the picker is started from the
                    // activity with code 10002.
                    Activity activity = selectActivity.get();
                    if (activity != null) {
                        Intent intent = new Intent(activity, MatisseActivity.class);
                        Fragment fragment = selectFragment.get();
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, 10002);
                        } else {
                            activity.startActivityForResult(intent, 10002);
                        }
                    }
                } else {
                    // 打开设置权限窗口
                    showPermissionSettingsDialog(false, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs storage permission only. The page's allowUploadFileNumber is turned into an int by
     * CommonUtil.parseMaxSize and passed as "selectorFileMaxSize", and the selector answers with
     * code 10003.
     */
    public void openFileSelector() {
        try {
            new RxPermissions(WebViewCommonActivity.this).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(isGranted -> {
                if (isGranted) {
                    int selectorFileMaxSize = CommonUtil.parseMaxSize(uploadFileFunction.getAllowUploadFileNumber());
                    Intent intent = new Intent(WebViewCommonActivity.this, FileSelectorActivity.class);
                    intent.putExtra("selectorFileMaxSize", selectorFileMaxSize);
                    startActivityForResult(intent, 10003);
                } else {
                    // 打开设置权限窗口
                    showPermissionSettingsDialog(false, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each holds the newest request of its kind, set in dispatchHostAction and read when results
     * and upload replies come back. A new request of the same kind replaces the old one, so a late
     * reply to an earlier request carries the newer tag.
     */
    public UploadFileFunctionBean uploadFileFunction;
    public SelectImgFunctionBean selectImgFunction;
    public AudioFunctionBean audioFunction;

    /**
     * Sends the whole file as one raw octet-stream POST. The reply listener switches on the
     * requestCode argument rather than its requestId: 20000 posts buildSetLocalImgJs, 20002 posts
     * buildUploadFilesJs and 20001 posts buildSetAudioJs. Any other code posts nothing.
     */
    public final void uploadFile(final int requestCode, final String uploadUrl, final String uploadFilePath) {
        ApiSerivceUploadFileListener uploadListener = (requestId, code, msg, uploadFileBean) -> {
            String result;
            String tag;
            switch (requestCode) {
                case 20000:
                    // 选择图片上传
                    result = MyApplication.instance.getCacheHelper().buildUploadResultJs(500, null, "图片");
                    tag = "";
                    if (code == 0) {
                        try {
                            if (selectImgFunction != null && uploadFileBean != null && webView != null) {
                                // The returned localUrl is copied into webUrl before the success
                                // result is built.
                                uploadFileBean.setWebUrl(uploadFileBean.getLocalUrl());
                                result = MyApplication.instance.getCacheHelper().buildUploadResultJs(10000, uploadFileBean, "图片");
                                tag = selectImgFunction.getTag();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        String finalResult = result;
                        String finalTag = tag;
                        handler.post(() -> MyApplication.instance.getCacheHelper().evaluateJs(webView, MyApplication.instance.getCacheHelper().buildSetLocalImgJs(finalResult, finalTag)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 20002:
                    // JC文件上传
                    result = MyApplication.instance.getCacheHelper().buildUploadResultJs(500, null, "文件");
                    tag = "";
                    if (code == 0) {
                        try {
                            if (uploadFileFunction != null && uploadFileBean != null && webView != null) {
                                uploadFileBean.setWebUrl(uploadFileBean.getLocalUrl());
                                uploadFileBean.setFileName(CommonUtil.getFileName(uploadFilePath));
                                String fileRealName = "";
                                try {
                                    // Takes the text between the last slash and the last dot:
                                    // "/sdcard/docs/report.v2.pdf" gives "report.v2". A path with
                                    // no slash or no dot leaves it empty, and for "/a.b/file"
                                    // substring(5, 2) throws, is caught, and the name stays empty.
                                    int nameIndex = uploadFilePath.lastIndexOf("/");
                                    int extIndex = uploadFilePath.lastIndexOf(".");
                                    if (nameIndex != -1 && extIndex != -1) {
                                        fileRealName = uploadFilePath.substring(nameIndex + 1, extIndex);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uploadFileBean.setFileRealName(fileRealName);
                                String fileExtension = "";
                                try {
                                    // The extension is taken only when the last dot comes after
                                    // the last slash: "report.v2.pdf" gives "pdf", while
                                    // "/a.b/file" gives an empty string.
                                    if (!TextUtils.isEmpty(uploadFilePath) && uploadFilePath.lastIndexOf(".") > uploadFilePath.lastIndexOf("/")) {
                                        fileExtension = uploadFilePath.substring(uploadFilePath.lastIndexOf(".") + 1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                uploadFileBean.setFileExtension(fileExtension);
                                result = MyApplication.instance.getCacheHelper().buildUploadResultJs(10000, uploadFileBean, "文件");
                                tag = uploadFileFunction.getTag();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        String finalResult = result;
                        String finalTag = tag;
                        handler.post(() -> MyApplication.instance.getCacheHelper().evaluateJs(webView, MyApplication.instance.getCacheHelper().buildUploadFilesJs(finalResult, finalTag)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 20001:
                    // 录音上传
                    result = MyApplication.instance.getCacheHelper().buildResultJson(500, "", "音频");
                    tag = "";
                    if (code == 0) {
                        try {
                            if (audioFunction != null && uploadFileBean != null && webView != null) {
                                // Adds a FileInfo built from the local file name, the returned
                                // localUrl and the attachment id.
                                uploadFileBean.setFileInfo(new FileInfo(CommonUtil.getFileName(uploadFilePath), uploadFileBean.getLocalUrl(), uploadFileBean.getAttachmentId()));
                                result = MyApplication.instance.getCacheHelper().buildResultJson(10000, new Gson().toJson(uploadFileBean), "音频");
                                tag = audioFunction.getTag();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        String finalResult = result;
                        String finalTag = tag;
                        handler.post(() -> MyApplication.instance.getCacheHelper().evaluateJs(webView, MyApplication.instance.getCacheHelper().buildSetAudioJs(finalResult, finalTag)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        };

        try {
            // A missing file reports -1 straight away, and no request is sent.
            File file = new File(uploadFilePath);
            if (!file.exists()) {
                if (uploadListener != null) {
                    uploadListener.onResult(requestCode, -1, "文件不存在", null);
                }
                return;
            }
            // 创建 RequestBody，用于封装构建 RequestBody
            RequestBody bodyFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            Request.Builder requestBuilder = new Request.Builder()
                    .url(uploadUrl)
                    .method("POST", bodyFile)
                    .addHeader("Content-Type", "multipart/from-data;charset=utf-8");

            // The file name is passed through CommonUtil.encodeParam before it goes into the
            // UploadFileName header.
            String fileName = CommonUtil.encodeParam(CommonUtil.getFileName(uploadFilePath));
            requestBuilder.addHeader("UploadFileName", fileName);
            // StartPosition 0 with FileSize set to the whole length in bytes describes the file as
            // one complete piece.
            requestBuilder.addHeader("StartPosition", "0");
            requestBuilder.addHeader("FileSize", file.length() + "");

            String authorization = FileDownloader.getToken();
            requestBuilder.addHeader("Authorization", authorization);

            Request request = requestBuilder.build();

            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
            okHttpBuilder.addInterceptor(new HttpInterceptor());
            okHttpBuilder.connectTimeout(30, TimeUnit.SECONDS);
            okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);
            Call call = okHttpBuilder.build().newCall(request);
            // Runs asynchronously; UploadFileCallback receives the requestCode, and its reply
            // reaches the listener above.
            call.enqueue(new UploadFileCallback(requestCode, uploadListener));
        } catch (Exception e) {
            e.printStackTrace();
            if (uploadListener != null) {
                // A failure while building the request reaches the listener as -1, which leads to
                // the 500 script for that code.
                uploadListener.onResult(requestCode, -1, "上传失败", null);
            }
        }
    }

    /**
     * Only the first entry of the returned files list is used. Its url fills both webUrl and
     * realUrl, and the result is posted through buildUploadFilesJs, the same path as JC uploads.
     * Without code 0, the stored request, a non-empty list and a live webView, the 500 result with
     * an empty tag is posted.
     */
    public final void onBlockUploaded(int code, UploadFileForBlockBean uploadFileBean) {
        String result = MyApplication.instance.getCacheHelper().buildUploadResultJs(500, null, "文件");
        String tag = "";
        if (code == 0) {
            try {
                if (uploadFileFunction != null && uploadFileBean != null && uploadFileBean.getFiles() != null && !uploadFileBean.getFiles().isEmpty() && webView != null) {
                    UploadFileForBlockBean.FilesBean fileBean = uploadFileBean.getFiles().get(0);
                    UploadFileBean uploadResult = new UploadFileBean();
                    uploadResult.setAttachmentId(fileBean.getAttachmentId());
                    // 文件名称，就是原来上传文件的名称
                    uploadResult.setFileName(fileBean.getName());
                    // 文件预览地址
                    uploadResult.setWebUrl(fileBean.getUrl());
                    // web返回地址
                    uploadResult.setRealUrl(fileBean.getUrl());
                    result = MyApplication.instance.getCacheHelper().buildUploadResultJs(10000, uploadResult, "文件");
                    tag = uploadFileFunction.getTag();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            String finalResult = result;
            String finalTag = tag;
            handler.post(() -> MyApplication.instance.getCacheHelper().evaluateJs(webView, MyApplication.instance.getCacheHelper().buildUploadFilesJs(finalResult, finalTag)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs audio and storage permission. It launches the recorder to save into the cache
     * directory, using the primary color, microphone, stereo and 48000 Hz, with auto start and
     * keep-screen-on both off. The minimum and maximum lengths come from audioFunction, and the
     * result comes back with code 10004.
     */
    public void startAudioRecord() {
        try {
            new RxPermissions(WebViewCommonActivity.this).request("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                if (granted) {
                    int color = getResources().getColor(R.color.colorPrimary);
                    // The directory path ends in a slash.
                    String filePath = getCacheDir() + "/";
                    boolean autoStart = false;
                    boolean keepDisplayOn = false;

                    AudioSource source = AudioSource.MIC;
                    AudioChannel channel = AudioChannel.STEREO;
                    AudioSampleRate sampleRate = AudioSampleRate.HZ_48000;

                    long minTime = audioFunction.getMinLength();
                    long maxTime = audioFunction.getMaxLength();

                    Intent intent = new Intent(WebViewCommonActivity.this, AudioRecorderActivity.class);
                    intent.putExtra("filePath", filePath);
                    intent.putExtra("color", color);
                    intent.putExtra("source", source);
                    intent.putExtra("channel", channel);
                    intent.putExtra("sampleRate", sampleRate);
                    intent.putExtra("autoStart", autoStart);
                    intent.putExtra("keepDisplayOn", keepDisplayOn);
                    intent.putExtra("minTime", minTime);
                    intent.putExtra("maxTime", maxTime);
                    startActivityForResult(intent, 10004);
                } else {
                    // 打开设置权限窗口
                    showPermissionSettingsDialog(false, "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
