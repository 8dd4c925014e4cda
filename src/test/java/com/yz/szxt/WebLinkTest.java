/*
 * Exercises WebViewCommonActivity as a host for server and bundled pages, and the link scheme that
 * pages use to call into the app. The helpers build the screen from an intent whose url and
 * name/value pairs become extras. They feed a URL to its webClient as WebView would, then drain
 * the main looper so that posted work becomes visible: started screens, broadcasts and evaluated
 * JavaScript. Tests that touch the server call AppTestSupport.signIn first so that a token is
 * stored. The last tests leave the screen and check WebViewJsHelper's link parser and the download
 * progress listener of ApiServiceObservableFactory.
 */
package com.yz.szxt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.TextView;


import com.xiaomi.mipush.sdk.MiPushClient;
import com.yz.szxt.activity.FileListActivity;
import com.yz.szxt.activity.FileOpenActivity;
import com.yz.szxt.activity.ImagePreviewActivity;
import com.yz.szxt.activity.LoginActivity;
import com.yz.szxt.activity.MainActivity;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.yz.szxt.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import app.api.ApiServiceObservableFactory;
import app.common.WebViewJsHelper;
import app.util.CodecUtil;
import lib.widget.image.zoom.ZoomImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page screen and the links its pages use to call the app (jhoabrowser://HOST?args=..&tag=.., tel:, smsto:).
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

    /** A link as a page builds it: args is the Base64 of {"businessJson": ..}, tag the Base64 of the tag. */
    static String link(String host, String businessJson) {
        // toJSONString turns the business JSON into a quoted, escaped string literal, so the
        // page's object travels as text inside args rather than as a nested object; businessType
        // is always 1 here.
        String args = "{\"businessType\":1,\"businessJson\":" + com.alibaba.fastjson.JSON.toJSONString(businessJson) + "}";
        // args is placed before tag here; the parser accepts either order, which linkParsing
        // checks.
        return "jhoabrowser://" + host + "?args=" + CodecUtil.encode(args) + "&tag=" + CodecUtil.encode("t1");
    }

    /**
     * Extras are read as name/value pairs, and the bound i + 1 < length drops a trailing name that
     * has no value. setup() runs create through resume, so the page's first load has happened by
     * the time this returns.
     */
    static WebViewCommonActivity open(String url, String... extras) {
        Intent intent = new Intent(MyApplication.instance, WebViewCommonActivity.class).putExtra("url", url);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(WebViewCommonActivity.class, intent).setup().get();
    }

    /** The page follows a link: the client decides, as WebView asks it to. */
    static boolean go(WebViewCommonActivity page, String url) {
        // The return value is the client's decision: true means the app took the URL by loading it
        // or acting on it, and false leaves it to WebView.
        boolean handled = page.webClient.shouldOverrideUrlLoading(page.webView, url);
        // Link handlers post their work to the main looper, so idling it runs that work before the
        // caller inspects the results.
        ShadowLooper.idleMainLooper();
        return handled;
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call yields the next started
     * screen, or null once none is left.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageScreenLoadsShowsTitleWritesStorageAndCloses() throws Exception {
        // Signing in stores the access token that the script injected on page finish is expected
        // to write.
        AppTestSupport.signIn("admin");
        String base = AppTestSupport.server().getBaseUrl();
        String url = base + "OAPlus/view/netCall/sendNetCall.html";
        WebViewCommonActivity page = open(url, "userId", "u2", "userName", "张三");
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(url, web.getLastLoadedUrl());
        // The chrome client is called directly, as WebView would call it, and the title bar must
        // take the page's title.
        web.getWebChromeClient().onReceivedTitle(page.webView, "发起协同");
        assertEquals("发起协同", page.titleText.getText().toString());

        // device access only for the server's pages; script dialogs are the view's own
        List<String> granted = new ArrayList<>();
        // One request comes from the server's base origin and one from a foreign host; only the
        // first may reach grant, so granted ends up holding base alone.
        for (String origin : new String[]{base, "http://other.example/"}) {
            web.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse(origin); }
                public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
                public void grant(String[] resources) { granted.add(origin); }
                public void deny() { }
            });
        }
        assertEquals(List.of(base), granted);
        // The result arguments can be null because a false return means the client never touches
        // them.
        assertFalse(web.getWebChromeClient().onJsConfirm(page.webView, url, "?", null));
        assertFalse(web.getWebChromeClient().onJsPrompt(page.webView, url, "?", "", null));

        // onPageFinished injects a single script of storage writes: the base URL, the current
        // access token and the user name go to localStorage, and the userId extra given to open
        // reappears as ReceiveUserIDList in sessionStorage.
        page.webClient.onPageFinished(page.webView, url);
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js.contains("window.localStorage.setItem('baseurl','" + base + "');"));
        assertTrue(js.contains("window.localStorage.setItem('access_token','" + MyApplication.instance.getDataHelper().getAccessToken() + "');"));
        assertTrue(js.contains("window.localStorage.setItem('appUNM','李四');"));
        assertTrue(js.contains("window.sessionStorage.setItem('ReceiveUserIDList','u2');"));

        // an ordinary link loads in the view, one from an iframe is left to the page; back walks the history
        String meeting = base + "OAPlus/view/meeting/meetingList.html";
        assertTrue(go(page, meeting));
        assertEquals(meeting, web.getLastLoadedUrl());
        // Because the last loaded URL is still the meeting page, nothing was loaded for the iframe
        // link.
        assertFalse(go(page, base + "OAPlus/view/notice/noticeList.html?isFromIframe=1"));
        assertEquals(meeting, web.getLastLoadedUrl());
        // With three entries there are exactly two steps back: the key press takes one and the
        // first back tap takes the other, so the second tap finds no history and finishes the
        // screen.
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(meeting);
        // the back key goes back once: on its press, not again on its release
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(page.webView, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(page.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(page.webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        page.findViewById(R.id.iv_back).performClick();
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        // The callId, listType and callRefer extras are checked in the injected script: listType
        // and callRefer go to localStorage, callId to sessionStorage.
        WebViewCommonActivity call = open(base + "OAPlus/view/netCall/detailNetCall.html", "callId", "c9", "listType", "1", "callRefer", "noReadNetCall.html");
        call.webClient.onPageFinished(call.webView, url);
        js = shadowOf(call.webView).getLastEvaluatedJavascript();
        assertTrue(js.contains("window.localStorage.setItem('listType','1');window.localStorage.setItem('callRefer','noReadNetCall.html');"));
        assertTrue(js.contains("window.sessionStorage.setItem('callId','c9');"));
        WebViewCommonActivity other = open(url);
        other.findViewById(R.id.tv_close).performClick();
        assertTrue(other.isFinishing());
        // The updateweb broadcast reaches the open page's receiver only once the looper runs, and
        // that receiver finishes the page.
        call.sendBroadcast(new Intent("com.yz.yzoa.action.updateweb"));
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());

        // the local pages the app names by path ship in the bundle fallback (file:///android_asset/www/)
        WebViewJsHelper helper = MyApplication.instance.getCacheHelper();
        // The error, scan-code and full-text-search page URLs must all point into the APK assets,
        // and opening each asset throws, failing the test, if the file is not there.
        for (String local : new String[]{helper.buildErrorPageUrl(helper.getLocalWebUrl()), helper.buildScanCodeUrl("x"), helper.getFullTextSearchUrl()}) {
            assertTrue(local.startsWith("file:///android_asset/www/OAPlus/"));
            // Stripping /android_asset/ leaves the path relative to the assets root, which is the
            // form AssetManager.open takes.
            MyApplication.instance.getAssets().open(android.net.Uri.parse(local).getPath().substring("/android_asset/".length())).close();
        }
    }

    @Test
    public void closeHomeAndParentLinks() {
        AppTestSupport.signIn("admin");
        String base = AppTestSupport.server().getBaseUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewCommonActivity parent = open(base + "OAPlus/index.html");
        WebViewCommonActivity page = open(base + "OAPlus/view/notice/noticeList.html");

        // refreshParentPage must broadcast refreshweb to MainActivity's updateReceiver and leave
        // both pages open.
        go(page, "jhoabrowser://refreshParentPage");
        List<Intent> sent = shadowOf(MyApplication.instance).getBroadcastIntents();
        // The last broadcast in the list is the one this link sent.
        Intent refresh = sent.get(sent.size() - 1);
        assertEquals("com.yz.yzoa.action.refreshweb", refresh.getAction());
        assertTrue(shadowOf(MyApplication.instance).getReceiversForIntent(refresh).contains(main.updateReceiver));
        assertFalse(page.isFinishing() || parent.isFinishing());

        // With history present, closeCurrentPagetFuction steps back once instead of closing; the
        // parent page has no history, so the same link finishes it.
        shadowOf(page.webView).pushEntryToHistory(base + "OAPlus/view/notice/noticeList.html");
        shadowOf(page.webView).pushEntryToHistory(base + "OAPlus/view/meeting/meetingList.html");
        go(page, "jhoabrowser://closeCurrentPagetFuction");
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        go(parent, "jhoabrowser://closeCurrentPagetFuction");
        assertTrue(parent.isFinishing());

        // A fresh index page is opened so that loadHomePage can be seen closing it together with
        // page through the updateweb broadcast, while MainActivity stays open.
        WebViewCommonActivity again = open(base + "OAPlus/index.html");
        go(page, "jhoabrowser://loadHomePage");
        sent = shadowOf(MyApplication.instance).getBroadcastIntents();
        Intent home = sent.get(sent.size() - 1);
        assertEquals("com.yz.yzoa.action.updateweb", home.getAction());
        assertTrue(shadowOf(MyApplication.instance).getReceiversForIntent(home).contains(main.updateReceiver));
        assertTrue(page.isFinishing() && again.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutAndTokenExpiredGoBackToLogin() {
        AppTestSupport.signIn("admin");
        // Registering first gives a regId, so logout can be seen clearing it.
        MiPushClient.registerPush(MyApplication.instance, "1", "k");
        assertTrue(MiPushClient.getRegId(MyApplication.instance) != null);
        WebViewCommonActivity under = open(AppTestSupport.server().getBaseUrl() + "OAPlus/index.html");
        WebViewCommonActivity page = open(AppTestSupport.server().getBaseUrl() + "OAPlus/index.html");

        // Logout clears the push regId, starts LoginActivity with isFromExitApp set and finishes
        // this page; the page underneath finishes only once that login screen is built.
        go(page, "jhoabrowser://oaPlusOrJCPlusLoginOutFuction");
        assertNull(MiPushClient.getRegId(MyApplication.instance));
        Intent login = next(page);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isFromExitApp", false));
        assertTrue(page.isFinishing());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertTrue(under.isFinishing());

        WebViewCommonActivity expired = open(AppTestSupport.server().getBaseUrl() + "OAPlus/index.html");
        // An expired token shows a confirmation rather than leaving at once; the dialog's right
        // button starts LoginActivity and finishes the page.
        go(expired, "jhoabrowser://tokenExpiredFunction");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录已过期，请重新登录", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.rightButton).performClick();
        assertEquals(LoginActivity.class.getName(), next(expired).getComponent().getClassName());
        assertTrue(expired.isFinishing());
    }

    @Test
    public void picViewerPagesThroughImages() {
        String base = AppTestSupport.server().getBaseUrl();
        // The list has three comma-separated URLs, and the second separator carries a trailing
        // space that must still parse. picCurrentPosition is the string "1", which is the
        // zero-based index of the second image, so the title reads 2/3.
        String pics = base + "OAPlus/styles/images/notice.png," + base + "OAPlus/styles/images/netcall.png, " + base + "OAPlus/styles/images/notice.png";
        WebViewCommonActivity page = open(base + "OAPlus/index.html");
        go(page, link("PicViewerForH5", "{\"picCurrentPosition\":\"1\",\"picUrlList\":\"" + pics + "\"}"));
        Intent intent = next(page);
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());

        // The pager opens on index 1, and its first child is a ZoomImageView; moving to index 2
        // updates the title to 3/3.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        assertEquals("预览（2/3）", preview.titleView.getText().toString());
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertTrue(preview.viewPager.getChildAt(0) instanceof ZoomImageView);
        preview.viewPager.setCurrentItem(2);
        assertEquals("预览（3/3）", preview.titleView.getText().toString());

        // Position 7 is past the last index, 2, and the title shows 3/3, so the screen falls back
        // to the last image.
        intent.putExtra("position", 7);
        preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        assertEquals("预览（3/3）", preview.titleView.getText().toString());
        // With an empty image list the screen finishes during setup.
        intent.putStringArrayListExtra("imagePrewviewList", new ArrayList<>());
        assertTrue(Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void downloadLinksSaveAndOpenTheFile() throws Exception {
        AppTestSupport.signIn("admin");
        String base = AppTestSupport.server().getBaseUrl();
        WebViewCommonActivity page = open(base + "OAPlus/index.html");
        // The client is called directly, without go, so the progress dialog can be seen while the
        // download is still running off the main thread.
        page.webClient.shouldOverrideUrlLoading(page.webView, link("downloadSingleFunction", "{\"fileID\":\"notice_attachment.txt\",\"fileName\":\"通知附件.txt\"}"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent[] opened = new Intent[1];
        // waitFor polls until FileOpenActivity has been started, and the one-element array lets
        // the lambda pass that intent out.
        AppTestSupport.waitFor(() -> (opened[0] = next(page)) != null);
        File file = new File(MyApplication.instance.getCacheHelper().getDownloadDir(), "通知附件.txt");
        assertEquals(FileOpenActivity.class.getName(), opened[0].getComponent().getClassName());
        // The file is saved in the download directory under the link's fileName, and that path is
        // handed to the reader as fileUrl.
        assertEquals(file.getPath(), opened[0].getStringExtra("fileUrl"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).length() > 0);
        assertFalse(progress.isShowing());

        // simpleDownload takes an encoded plain URL as args, and tag may come first; the saved
        // file is named after the URL's last segment.
        String simple = "jhoabrowser://simpleDownload?tag=" + CodecUtil.encode("t") + "&args=" + CodecUtil.encode(base + "files/meeting_agenda.txt");
        go(page, simple);
        AppTestSupport.waitFor(() -> (opened[0] = next(page)) != null);
        assertTrue(opened[0].getStringExtra("fileUrl").endsWith("/download/meeting_agenda.txt"));

        // A missing server file gives a failure toast and starts no screen.
        go(page, "jhoabrowser://simpleDownload?args=" + CodecUtil.encode(base + "files/none.txt") + "&tag=" + CodecUtil.encode("t"));
        AppTestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(page));
    }

    @Test
    public void attachmentsVersionDialerSmsAndUnknownHost() {
        WebViewCommonActivity page = open(AppTestSupport.server().getBaseUrl() + "OAPlus/index.html");
        go(page, "jhoabrowser://showAttachmentManagerFunction");
        assertEquals(FileListActivity.class.getName(), next(page).getComponent().getClassName());
        // The version is answered by evaluating window.setCurrentLocalVersion with the installed
        // bundle's version, which here is the app's own 1.0.0.
        go(page, "jhoabrowser://getCurrentLocalVersion");
        assertEquals("window.setCurrentLocalVersion(\"1.0.0\");", shadowOf(page.webView).getLastEvaluatedJavascript());

        // tel and smsto links are taken by the app and passed on unchanged as the data of a DIAL
        // or SENDTO intent.
        assertTrue(go(page, "tel:10086"));
        Intent dial = next(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        go(page, "smsto:10086");
        Intent sms = next(page);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());

        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        // An unknown host is still consumed, but it starts nothing, loads nothing and leaves the
        // page open.
        assertTrue(go(page, "jhoabrowser://noSuchFunction?args=e30=&tag=dA=="));
        assertNull(next(page));
        assertEquals(loaded, shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }

    @Test
    public void linkParsing() {
        WebViewJsHelper helper = new WebViewJsHelper();
        String args = "{\"a\":\"?>~\"}";
        // The same args are encoded with the URL-safe alphabet and placed after tag, so the two
        // maps being equal shows the parser accepts both forms and both orders.
        String urlSafe = Base64.getUrlEncoder().encodeToString(args.getBytes(StandardCharsets.UTF_8));
        Map<String, String> argsFirst = helper.parseSchemeUrl("jhoabrowser://PicViewerForH5?args=" + CodecUtil.encode(args) + "&tag=" + CodecUtil.encode("x"));
        Map<String, String> tagFirst = helper.parseSchemeUrl("jhoabrowser://PicViewerForH5?tag=" + CodecUtil.encode("x") + "&args=" + urlSafe);
        assertEquals(argsFirst, tagFirst);
        assertEquals("PicViewerForH5", argsFirst.get("host"));
        assertEquals(args, argsFirst.get("args"));
        assertEquals("x", argsFirst.get("tag"));
        // without both args and tag only the host is given
        assertEquals(Map.of("host", "loadHomePage"), helper.parseSchemeUrl("jhoabrowser://loadHomePage?args=" + CodecUtil.encode(args)));

        // isNativeScheme checks only the scheme, so a link with an empty host counts as native,
        // while parseSchemeUrl returns null for it and for a link without //.
        assertTrue(helper.isNativeScheme("jhoabrowser://?args=e30="));
        assertNull(helper.parseSchemeUrl("jhoabrowser://?args=e30=&tag=dA=="));
        assertNull(helper.parseSchemeUrl("jhoabrowser:loadHomePage"));
        assertFalse(helper.isNativeScheme("mailto:a@b.c"));
        assertNull(helper.parseSchemeUrl("mailto:a@b.c"));
        assertFalse(helper.isNativeScheme("http://127.0.0.1/OAPlus/index.html"));
        // An smsto link parses to a single entry, keyed by the scheme, that holds the whole URL.
        assertEquals(Map.of("smsto", "smsto:10086"), helper.parseSchemeUrl("smsto:10086"));
    }

    @Test
    public void progressListenerPostsStartProgressAndComplete() throws Exception {
        List<String> seen = new ArrayList<>();
        // Only onProgress records anything; the status and call callbacks are left empty.
        ApiServiceObservableFactory factory = new ApiServiceObservableFactory(new com.yz.szxt.listener.ApiSerivceDownLoadWebFileListener() {
            public void onProgress(float percent) { seen.add("progress " + percent); }
            public void onDownStatus(int code, String ex) { }
            public void call(okhttp3.Call call) { }
        });
        ApiServiceObservableFactory.DownloadTask task = new ApiServiceObservableFactory.DownloadTask(factory, "", "");
        ApiServiceObservableFactory.DownloadTask.DownloadProgressListener listener = new ApiServiceObservableFactory.DownloadTask.DownloadProgressListener(task) {
            public void onStart(long totalBytes) { seen.add("start " + totalBytes); }
            public void onComplete() { seen.add("complete"); }
        };
        // The updates run on a worker thread, where the listener posts its callbacks to the main
        // looper, so nothing is recorded until the looper is idled.
        Thread reader = new Thread(() -> {
            listener.updateProgress(50, 200, 0.25f);
            listener.updateProgress(60, 200, 0.3f);   // within the interval: skipped
            listener.updateProgress(200, 200, 1f);
        });
        reader.start();
        reader.join();
        assertTrue(seen.isEmpty());
        ShadowLooper.idleMainLooper();
        // onStart with the total comes before the first progress, and the update reaching 200 of
        // 200 is followed by onComplete; the 0.3 update never appears.
        assertEquals(List.of("start 200", "progress 0.25", "progress 1.0", "complete"), seen);

        // on the main thread the percent goes straight to the listener, with no start or complete
        seen.clear();
        assertEquals(Looper.getMainLooper(), Looper.myLooper());
        // The base class's onStart and onComplete record nothing here, and the -1 values pass
        // through unchanged, as the recorded -1.0 shows.
        ApiServiceObservableFactory.DownloadTask.DownloadProgressListener main = new ApiServiceObservableFactory.DownloadTask.DownloadProgressListener(task);
        main.updateProgress(-1, -1, -1);
        assertEquals(List.of("progress -1.0"), seen);
    }
}
