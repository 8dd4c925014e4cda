/*
 * Base class for the app's screens. onCreate calls the subclass hooks in a fixed order. The class
 * also offers shared services that screens and their page bridges call: progress and login-expired
 * dialogs, permission-gated scanning and location, file downloads, phone, SMS and contacts
 * intents, broadcasts that reload the main screen, and the web bundle update check. Methods that
 * touch views wrap their work in runOnUiThread, so callbacks on IO threads can call them directly.
 * The scan listener is a single pending slot, filled by startScan and emptied by onActivityResult.
 * onDestroy clears this screen's handler queue and dialog.
 */
package com.yz.szxt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.DownLoadFileListener;
import com.yz.szxt.listener.GetCurrentLocalVersionListener;
import com.yz.szxt.listener.RequestCodeScanListener;
import com.yz.szxt.listener.RequestLocationListener;
import com.yz.szxt.listener.ApiSerivceDownLoadWebFileListener;
import com.yz.szxt.model.DownLoadFileFunctionBean;
import com.yz.szxt.model.LocationFunctionBean;
import com.yz.szxt.model.ShowImageFunctionBean;
import com.yz.szxt.model.UploadWebFileBean;
import com.yz.szxt.model.UserBean;
import com.yz.szxt.push.PushManager;
import com.yz.szxt.ui.MyWebview;
import com.yz.szxt.ui.ProgressDialog;
import com.yz.szxt.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import app.activity.ActivityCallback;
import app.api.ApiService;
import app.common.LocationHelper;
import app.common.RetrofitClient;
import app.util.PermissionText;
import app.util.ToastUtil;
import common.util.FileDownloader;
import io.reactivex.schedulers.Schedulers;
import lib.cache.CacheManager;
import okhttp3.Call;
import ui.dialog.AboutDialog;
import ui.dialog.ConfirmDialog;
import ui.dialog.UpdateDialog;

/**
 * The template every screen fills: layout, views, data and listeners in that order, with the
 * status bar style the screen asks for.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Bound to the main looper, so posts from worker threads run on the UI thread. onDestroy drops
     * its pending posts.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use and reused for every later message.
     */
    public ProgressDialog progressDialog;

    public abstract int getLayoutId();

    public abstract void initBeforeView();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initListeners();

    /**
     * true: the content is laid out under a transparent status bar.
     */
    public abstract boolean isTranslucentStatus();

    /**
     * true: the status bar takes the app's colour and the content starts below it.
     */
    public abstract boolean isStatusBarTinted();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBeforeView runs before setContentView, so it cannot find views; initView is the
        // first hook that can.
        initBeforeView();
        setContentView(getLayoutId());
        // The status bar is styled after the layout is set and before initView runs.
        initStatusBar();
        initView(savedInstanceState);
        initData();
        initListeners();
    }

    public void initStatusBar() {
        try {
            // Icons are dark unless the content is translucent. If both flags are true, the tinted
            // bar wins. If neither is true, only the icon colour is set.
            ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(!isTranslucentStatus());
            if (isStatusBarTinted()) {
                bar.statusBarColor(R.color.colorPrimary).fitsSystemWindows(true);
            } else if (isTranslucentStatus()) {
                bar.transparentStatusBar().fitsSystemWindows(false);
            }
            bar.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe from any thread: the dialog is shown on the main thread.
     */
    public void showProgressDialog(String message) {
        runOnUiThread(() -> {
            // A screen that is already finishing gets no dialog.
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                // It cannot be cancelled by the user, so only dismissProgressDialog or onDestroy
                // closes it.
                progressDialog.setCancelable(false);
            }
            // The text is updated even while the dialog is showing, so a second call changes the
            // message instead of stacking dialogs.
            progressDialog.setMsg(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    /**
     * Safe from any thread: the dialog is closed on the main thread.
     */
    public void dismissProgressDialog() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Request code used to recognise the scanner's result in onActivityResult.
     */
    public static final int REQUEST_SCAN = 10005;
    /**
     * Holds one pending scan. A second startScan replaces the listener before the first result
     * arrives.
     */
    public RequestCodeScanListener scanListener;
    public ConfirmDialog expiredDialog;

    /**
     * The login-expired confirmation; confirming goes back to the login screen.
     */
    public void showMessageIfNeeded() {
        runOnUiThread(() -> {
            // If the dialog is already showing, no second one is made, so repeated 401s raise only
            // one dialog.
            if (isFinishing() || (expiredDialog != null && expiredDialog.isShowing())) {
                return;
            }
            // ActivityCallback receives the dialog's buttons on behalf of this screen.
            expiredDialog = new ConfirmDialog(this, getString(R.string.login_expired), new ActivityCallback(this));
            expiredDialog.show();
        });
    }

    /**
     * Leaves for the login screen; exitToLogin also finishes this screen.
     */
    public void onConfirm() {
        exitToLogin();
    }

    /**
     * Unbinds push, opens the login screen as after an exit and leaves it alone on the stack.
     */
    public void exitToLogin() {
        // Push is unregistered before leaving.
        PushManager.getInstance().unRegistPush();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isFromExitApp", true);
        // CLEAR_TOP closes the screens above an existing login screen. isFromExitApp marks this
        // start as an exit.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Asks the user to grant permissions the app was refused, in the system settings.
     */
    public void showPermissionSettingsDialog(boolean finishOnCancel, String... permissions) {
        // The dialog is built on the UI thread, so permission callbacks can call this from any
        // thread.
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setTitle(R.string.notice)
                .setMessage(PermissionText.buildPermissionMessage(getString(R.string.app_name), permissions))
                .setPositiveButton(R.string.app_define, (dialog, which) -> {
                    // Opens this app's page in the system settings, where the user grants the
                    // permissions by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.app_cancel, (dialog, which) -> {
                    // Only a true finishOnCancel closes the screen. Every call in this class
                    // passes false.
                    if (finishOnCancel) {
                        finish();
                    }
                })
                .show());
    }

    /**
     * Opens a scanner (any app answering the scan intent); its text reaches listener.
     */
    public void startScan(RequestCodeScanListener listener) {
        // The camera is requested first. A refusal opens the settings dialog, and the listener is
        // never called.
        new RxPermissions(this).request("android.permission.CAMERA").subscribe(granted -> {
            if (!granted) {
                showPermissionSettingsDialog(false, "android.permission.CAMERA");
                return;
            }
            // The listener is stored only once the scanner is about to start. If no app answers
            // the intent, it is cleared again and a not-supported toast is shown.
            scanListener = listener;
            try {
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
            } catch (Exception e) {
                scanListener = null;
                ToastUtil.showToast(getString(R.string.not_support));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The slot is emptied before the call, so each scan answers at most once. A cancelled
        // scan, or a result with no data, clears the slot without calling the listener.
        if (requestCode == REQUEST_SCAN && scanListener != null) {
            RequestCodeScanListener listener = scanListener;
            scanListener = null;
            if (resultCode == RESULT_OK && data != null) {
                listener.onResult(data.getStringExtra("SCAN_RESULT"));
            }
        }
    }

    /**
     * One location fix, or null when none comes.
     */
    public void requestLocation(LocationFunctionBean bean, RequestLocationListener listener) {
        // Unlike startScan, a refusal still answers the listener, with null.
        new RxPermissions(this).request("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").subscribe(granted -> {
            if (!granted) {
                showPermissionSettingsDialog(false, "android.permission.ACCESS_FINE_LOCATION");
                listener.onResult(null);
                return;
            }
            LocationHelper helper = new LocationHelper(getApplication());
            helper.init();
            helper.locationListener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // The client is stopped as soon as the first fix is received.
                    helper.stop();
                    Location location = null;
                    double longitude = helper.getLongitude(bdLocation);
                    double latitude = helper.getLatitude(bdLocation);
                    // Only 0 for both coordinates counts as no fix and gives null. Any other pair
                    // builds a Location, even if one coordinate is 0.
                    if (longitude != 0 || latitude != 0) {
                        location = helper.buildLocation(bdLocation, longitude, latitude);
                    }
                    listener.onResult(location);
                }
            };
            // The listener is registered before start, so it is in place for the first fix.
            helper.locationClient.registerLocationListener(helper.locationListener);
            helper.start();
        });
    }

    /**
     * Forgets the pages' cookies, e.g. after the server changed.
     */
    public void clearCookies() {
        // Passing null means no completion callback is given.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    public void openSearch() {
        Intent intent = new Intent(this, SearchUserActivity.class);
        intent.putExtra("showAllData", true);
        startActivity(intent);
    }

    public void openFileList() {
        startActivity(new Intent(this, FileListActivity.class));
    }

    /**
     * Shows a downloaded file in the document reader, as the attachments list opens it.
     */
    public void openFile(String filePath) {
        Intent intent = new Intent(this, FileOpenActivity.class);
        intent.putExtra("fileUrl", filePath);
        startActivity(intent);
    }

    public void goBackOrFinish(MyWebview webView) {
        // Goes back in the page history first. At the first page, or with a null view, the screen
        // closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void getLocalVersion(GetCurrentLocalVersionListener listener) {
        // Answers at once, on the caller's thread, with the cached web bundle version.
        listener.onResult(MyApplication.instance.getCacheHelper().getWebFileVersion());
    }

    /**
     * Back to the home page (loadHomePage): the open pages close and the main screen reloads its tabs.
     */
    public void sendRefreshBroadcast() {
        // setPackage limits delivery to this app's own receivers.
        sendBroadcast(new Intent("com.yz.yzoa.action.updateweb").setPackage(getPackageName()));
    }

    /**
     * Tells the main screen under the pages to reload its modules (refreshParentPage).
     */
    public void sendWebRefreshBroadcast() {
        sendBroadcast(new Intent("com.yz.yzoa.action.refreshweb").setPackage(getPackageName()));
    }

    public void showImagePreview(ShowImageFunctionBean bean) {
        if (bean == null || bean.getList() == null) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes that type.
        intent.putStringArrayListExtra("imagePrewviewList", new ArrayList<>(bean.getList()));
        int position = 0;
        // parseInt throws on null as well as on bad text, so both cases leave the position at 0.
        try {
            position = Integer.parseInt(bean.getPicCurrentPosition());
        } catch (Exception ignored) {
            // no position: the first image
        }
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Downloads a page's attachment from the server into the download folder.
     */
    public void downloadFile(DownLoadFileFunctionBean bean, DownLoadFileListener listener) {
        // Without a file id there is no address to build, so it fails at once with -1 and no path.
        if (bean == null || TextUtils.isEmpty(bean.getFileID())) {
            listener.onResult(-1, "下载失败", null);
            return;
        }
        // The id is URL-encoded into the query. The path is appended to the stored server address
        // with no separator added.
        String url = MyApplication.instance.getCacheHelper().getServerUrl() + "OASoft/file/download?fileID=" + Uri.encode(bean.getFileID());
        // When there is no file name, the id becomes the local file name.
        String name = TextUtils.isEmpty(bean.getFileName()) ? bean.getFileID() : bean.getFileName();
        download(url, name, listener);
    }

    /**
     * Downloads the file at url (the page's args) into the download folder.
     */
    public void simpleDownload(String url, DownLoadFileListener listener) {
        if (TextUtils.isEmpty(url)) {
            listener.onResult(-1, "下载失败", null);
            return;
        }
        // The local name is the URL's last path segment; for example, .../files/a.pdf?x=1 is saved
        // as a.pdf.
        download(url, Uri.parse(url).getLastPathSegment(), listener);
    }

    public void download(String url, String fileName, DownLoadFileListener listener) {
        // The file always goes into the cache helper's download folder, under fileName.
        String filePath = MyApplication.instance.getCacheHelper().getDownloadDir() + "/" + fileName;
        FileDownloader.download(url, filePath, new ApiSerivceDownLoadWebFileListener() {
            @Override
            public void onProgress(float percent) {
            }

            @Override
            public void onDownStatus(int code, String ex) {
                // The result is delivered on the UI thread. Success gives the path; failure gives
                // the reason as the message and no path.
                runOnUiThread(() -> listener.onResult(code, code == 0 ? "下载成功" : ex, code == 0 ? filePath : null));
            }

            @Override
            public void call(Call downloadCall) {
            }
        });
    }

    public void callPhoneFromMap(Map<String, String> params) {
        // The page's map supplies the whole tel: uri under the key "tel".
        callPhone(Uri.parse(params.get("tel")));
    }

    public void sendSmsFromMap(Map<String, String> params) {
        sendSms(Uri.parse(params.get("smsto")));
    }

    public void callPhone(Uri telUri) {
        // ACTION_DIAL only fills in the dialler; the user still places the call, so no call
        // permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, telUri));
    }

    public void callPhone(String telUri) {
        callPhone(Uri.parse(telUri));
    }

    public void sendSms(Uri smsToUri) {
        startActivity(new Intent(Intent.ACTION_SENDTO, smsToUri));
    }

    /**
     * The contacts app's insert screen filled with the user's name, phones and email.
     */
    public void addContact(UserBean user) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, user.getUserName());
        // The mobile number is left out when the user marked it hidden. The office phone and email
        // are always added.
        if (!StringUtil.isHidden(user.getUserMobileIsHide())) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, user.getUserMobile());
        }
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, user.getCompanyPhone());
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, user.getUserEmail());
        startActivity(intent);
    }

    /**
     * The about dialog with the version and the cache size.
     */
    public void showAboutDialog() {
        new AboutDialog(this).show();
    }

    /**
     * Asks the server for a web bundle newer than the local one (its flag "1") and offers it (UpdateDialog).
     */
    public void checkOfflinePackage() {
        try {
            RetrofitClient.getInstance().getRetrofit().create(ApiService.class)
                    .getVersion(MyApplication.instance.getDataHelper().getWebVersionCode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(bean -> {
                        // Only flag "1" together with a download path counts as an update. Errors
                        // are printed, and no dialog is shown.
                        if (bean != null && TextUtils.equals(bean.getFlag(), "1") && !TextUtils.isEmpty(bean.getPath())) {
                            // The answer arrives on an IO thread, so the dialog is built on the UI
                            // thread.
                            runOnUiThread(() -> showUpdateDialog(bean));
                        }
                    }, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showUpdateDialog(UploadWebFileBean bean) {
        // A screen that is closing shows no dialog.
        if (isFinishing()) {
            return;
        }
        // Accepting opens WebUpdateActivity with the bean the dialog passes back.
        new UpdateDialog(this, bean, updateInfo -> {
            Intent intent = new Intent(this, WebUpdateActivity.class);
            intent.putExtra("updateBean", updateInfo);
            startActivity(intent);
        }).show();
    }

    @Override
    protected void onDestroy() {
        // Removes this handler's queued posts, so none of them runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
