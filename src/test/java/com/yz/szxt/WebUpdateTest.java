/*
 * Covers the web bundle update. MainActivity's offline-package check asks the server for its
 * bundle version and offers a newer one in an UpdateDialog. WebUpdateActivity downloads the zip
 * through an OkHttp call, unpacks it into the files directory and restarts at login; after that,
 * pages and the reported version come from the new bundle. Helpers fetch the update description
 * straight from ApiService and pass it as the updateBean extra, and any Rx scheduler override a
 * test makes is undone after it.
 */
package com.yz.szxt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.yz.szxt.activity.LoginActivity;
import com.yz.szxt.activity.MainActivity;
import com.yz.szxt.activity.WebUpdateActivity;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.UploadWebFileBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.common.RetrofitClient;
import app.common.WebViewJsHelper;
import app.fragment.WorkListFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import lib.cache.CacheManager;
import okhttp3.Call;
import ui.dialog.UpdateDialog;

import static com.yz.szxt.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web bundle update against the server stand-in, whose bundle (1.0.3) is newer than the
 * app's own (1.0.0).
 */
@RunWith(RobolectricTestRunner.class)
public class WebUpdateTest {

    @After
    public void resetRx() {
        // onlyBundleFlaggedNewerIsOffered swaps the IO scheduler for trampoline, and resetting
        // after each test keeps that swap out of the others.
        RxJavaPlugins.reset();
    }

    @Test
    public void workTabOffersNewerBundle() {
        AppTestSupport.signIn("admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_tab_work).performClick();
        // The check runs asynchronously after the tab tap, so the dialog is polled for.
        waitFor(() -> updateDialog() != null);
        UpdateDialog dialog = updateDialog();
        assertEquals("当前版本：V1.0.0升级至V1.0.3", dialog.versionText.getText().toString());
        // The size part must show two decimal places followed by M, with the rest of the sentence
        // fixed.
        assertTrue(dialog.sizeText.getText().toString().matches("此功能需下载插件 才能使用，是否下载（0\\.\\d\\dM）\\?"));
        // Confirming closes the dialog and starts WebUpdateActivity with the server's description,
        // whose path names the zip.
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = started(main, WebUpdateActivity.class);
        assertEquals("OASoft/download/www.zip", ((UploadWebFileBean) next.getSerializableExtra("updateBean")).getPath());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyBundleFlaggedNewerIsOffered() {
        AppTestSupport.signIn("admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the server's own version installed: it answers flag "0"
        CacheManager.put("webVersionCode", "1.0.3");
        // With trampoline, the version request runs on the calling thread, so idling the main
        // looper is enough before looking for the dialog.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        main.checkOfflinePackage();
        ShadowLooper.idleMainLooper();
        assertNull(updateDialog());
        // before a first install the version is 1.0.0: flag "1"
        CacheManager.remove("webVersionCode");
        main.checkOfflinePackage();
        ShadowLooper.idleMainLooper();
        assertEquals("当前版本：V1.0.0升级至V1.0.3", updateDialog().versionText.getText().toString());
    }

    @Test
    public void downloadShowsPercentAndCancelStopsIt() {
        UploadWebFileBean bean = newerBundle();
        // Only create() runs here, so the TextWatcher is attached before start, resume and
        // visible, and no percent text written in those steps is missed.
        ActivityController<WebUpdateActivity> controller = Robolectric.buildActivity(WebUpdateActivity.class, updateIntent(bean)).create();
        WebUpdateActivity update = controller.get();
        List<String> percents = new ArrayList<>();
        update.percentText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                percents.add(s.toString());
            }
        });
        controller.start().resume().visible();
        waitFor(() -> update.isFinishing());
        // the download's 100% comes at once with this small zip, next to installing's 0%
        assertTrue(percents.indexOf("100%") <= 1);
        File zip = new File(MyApplication.instance.getCacheHelper().getOAPlusZipPath());
        // The zip on disk must have exactly the byte count the server reported as preFileSize.
        assertEquals(Long.parseLong(bean.getPreFileSize()), zip.length());

        WebUpdateActivity second = Robolectric.buildActivity(WebUpdateActivity.class, updateIntent(bean)).setup().get();
        // The call is taken right after setup, while the download is still in flight; the action
        // button cancels it, stores isGetWebVersion as true and finishes the screen.
        Call call = second.downloadCall;
        second.actionButton.performClick();
        assertTrue(call.isCanceled());
        assertTrue(CacheManager.get("isGetWebVersion", false));
        assertTrue(second.isFinishing());
    }

    @Test
    public void failedDownloadOrInstallIsShownAndCanBeLeft() {
        UploadWebFileBean bean = newerBundle();
        // The server has no file at this path, so the download fails.
        bean.setPath("OASoft/download/none.zip");
        WebUpdateActivity update = Robolectric.buildActivity(WebUpdateActivity.class, updateIntent(bean)).setup().get();
        waitFor(() -> "下载失败".equals(update.statusText.getText().toString()));
        // The failure toast is posted, so the looper is drained before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        update.actionButton.performClick();
        assertTrue(update.isFinishing());

        // a page where the zip should be: the unzip fails and 取消 leaves
        bean.setPath("OAPlus/index.html");
        WebUpdateActivity install = Robolectric.buildActivity(WebUpdateActivity.class, updateIntent(bean)).setup().get();
        // When unpacking fails, the action button's label becomes 取消.
        waitFor(() -> "安装失败".equals(install.statusText.getText().toString()));
        assertEquals("取消", install.actionButton.getText().toString());
        install.actionButton.performClick();
        assertTrue(install.isFinishing());
    }

    @Test
    public void installUnpacksBundleAndRestartsAtLogin() {
        // This returns only after the screen has started the next activity, which the assertions
        // below show is LoginActivity.
        WebUpdateActivity update = installNewerBundle();
        assertEquals("安装完毕", update.statusText.getText().toString());
        assertEquals("100%", update.percentText.getText().toString());
        Intent next = shadowOf(update).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromExitApp", false));
        WebViewJsHelper helper = MyApplication.instance.getCacheHelper();
        // After install the local web root moves to www/ under the files directory, and the
        // version reads 1.0.3.
        assertEquals("file://" + helper.getFilesDirPath() + "/www/", helper.getLocalWebUrl());
        assertTrue(new File(helper.getFilesDirPath(), "www/OAPlus/index.html").exists());
        assertEquals("1.0.3", helper.getWebFileVersion());
    }

    @Test
    public void pagesOpenFromNewBundle() {
        installNewerBundle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_tab_work).performClick();
        WorkListFragment work = main.workNewFragment;
        waitFor(() -> work.adapter.getData().size() > 0);
        // Position 1 is the first module after the group head at 0.
        work.adapter.getOnItemClickListener().onItemClick(work.adapter, null, 1); // 通知公告
        Intent next = started(main, WebViewCommonActivity.class);
        String page = MyApplication.instance.getCacheHelper().getLocalWebUrl() + "OAPlus/view/notice/noticeList.html";
        // The page URL must resolve to a real file inside the unpacked bundle.
        assertTrue(new File(page.substring("file://".length())).exists());
        WebViewCommonActivity web = Robolectric.buildActivity(WebViewCommonActivity.class, next).setup().get();
        assertEquals(page, shadowOf(web.webView).getLastLoadedUrl());
        web.webClient.shouldOverrideUrlLoading(web.webView, "jhoabrowser://getCurrentLocalVersion");
        ShadowLooper.idleMainLooper();
        assertEquals("window.setCurrentLocalVersion(\"1.0.3\");", shadowOf(web.webView).getLastEvaluatedJavascript());
    }

    private static UploadWebFileBean newerBundle() {
        AppTestSupport.signIn("admin");
        // getVersion with 1.0.0 yields the server's description of the newer bundle, and
        // blockingFirst waits on the calling thread for it.
        return RetrofitClient.getInstance().getRetrofit().create(ApiService.class).getVersion("1.0.0").blockingFirst();
    }

    private static Intent updateIntent(UploadWebFileBean bean) {
        return new Intent(MyApplication.instance, WebUpdateActivity.class).putExtra("updateBean", bean);
    }

    private static WebUpdateActivity installNewerBundle() {
        WebUpdateActivity update = Robolectric.buildActivity(WebUpdateActivity.class, updateIntent(newerBundle())).setup().get();
        // peek leaves the intent in place, so callers can still consume it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        return update;
    }

    private static Intent started(Activity activity, Class<?> cls) {
        // Intents for other screens are consumed and skipped; if none matches, next becomes null
        // and getComponent throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(cls.getName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static UpdateDialog updateDialog() {
        // Every dialog shown so far is searched, and the first UpdateDialog still showing is
        // returned, or null if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateDialog && dialog.isShowing()) {
                return (UpdateDialog) dialog;
            }
        }
        return null;
    }
}
