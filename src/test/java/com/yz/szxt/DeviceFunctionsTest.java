package com.yz.szxt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.CaptureActivity;
import com.yz.szxt.activity.AudioRecorderActivity;
import com.yz.szxt.activity.FileSelectorActivity;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.util.CodecUtil;

import static com.yz.szxt.AppTestSupport.server;
import static com.yz.szxt.AppTestSupport.signIn;
import static com.yz.szxt.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceFunctionsTest {

    /** Signed in as admin, a web page open on the stand-in's site. */
    private static WebViewCommonActivity page() {
        // The sign-in runs before the activity exists; setup() then takes the page through create,
        // start and resume in one call.
        signIn("admin");
        // The page reads its address from the "url" extra, here the server's OAPlus/index.html.
        Intent intent = new Intent().putExtra("url", server().getBaseUrl() + "OAPlus/index.html");
        return Robolectric.buildActivity(WebViewCommonActivity.class, intent).setup().get();
    }

    /** The page follows jhoabrowser://host with the request's businessJson and the tag "t1". */
    private static void link(WebViewCommonActivity page, String host, String business) {
        // businessJson goes in as a string value, so Gson escapes its quotes. For example, "{}"
        // becomes {"businessJson":"{}"}, and only then is the whole object passed through
        // CodecUtil.encode.
        String args = CodecUtil.encode(new Gson().toJson(Collections.singletonMap("businessJson", business)));
        // The tag is encoded the same way; result() expects the decoded "t1" back as the last
        // argument of every success callback.
        String url = "jhoabrowser://" + host + "?args=" + args + "&tag=" + CodecUtil.encode("t1");
        // Calling shouldOverrideUrlLoading directly delivers the link to the page's client as if
        // the web page had navigated, without loading anything.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
    }

    /** The next script run in the page once it differs from before. */
    private static String script(WebViewCommonActivity page, String before) {
        // With before == null any evaluated script is accepted. With the previous script as
        // before, the wait ends only on a script with different text. A new callback that is word
        // for word the same as the last one therefore never ends this wait.
        waitFor(() -> shadowOf(page.webView).getLastEvaluatedJavascript() != null
                && !shadowOf(page.webView).getLastEvaluatedJavascript().equals(before));
        return shadowOf(page.webView).getLastEvaluatedJavascript();
    }

    /** The result JSON of window.call(result,tag): a success carries the request's tag "t1". */
    private static JsonObject result(String script, String call) {
        // The callback must have the form window.<call>(...). Only a success, recognised by
        // "10000" anywhere in the script, must end with the tag ,"t1"); while any other answer
        // only needs to end with ");".
        assertTrue(script, script.startsWith("window." + call + "(") && script.endsWith(script.contains("\"10000\"") ? ",\"t1\");" : ");"));
        // The JSON begins after "window." (7 characters) plus the call name and "(". For
        // "setLocationInfo" (15 characters) it starts at index 23 and runs to the last comma,
        // which separates it from the final argument.
        return JsonParser.parseString(script.substring(call.length() + 8, script.lastIndexOf(','))).getAsJsonObject();
    }

    private static JsonObject firstFile(JsonObject result) {
        // businessJson holds a JSON array as a string, so it is parsed a second time; the first
        // element describes the first file.
        return JsonParser.parseString(result.get("businessJson").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
    }

    private static Intent asked(Activity activity, Class<?> screen) {
        // getNextStartedActivityForResult removes the recorded start, so the next call sees the
        // next request; the class check guards against the link opening the wrong screen.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String uploadUrl(String path) {
        // Upload endpoints on the test server; the "none" path is used below for an upload the
        // server answers with an error.
        return server().getBaseUrl() + "OASoft/file/" + path;
    }

    @Test
    public void locationLinkAnswersConvertedPositionOrFailureWhenRefused() {
        WebViewCommonActivity page = page();
        // Both location permissions are granted up front, so the first link runs straight to the
        // position request without asking.
        shadowOf(page.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager manager = (LocationManager) page.getSystemService(Activity.LOCATION_SERVICE);
        // The shadow LocationManager is told this fix is the last known GPS location, with the
        // provider enabled and a current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.657420);
        fix.setLongitude(104.065840);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // timeoutTime is passed in the request's businessJson.
        link(page, "locationFuction", "{\"timeoutTime\":10}");
        JsonObject answer = result(script(page, null), "setLocationInfo");
        assertEquals("10000", answer.get("code").getAsString());
        assertEquals("定位获取成功", answer.get("message").getAsString());
        // the device's position within a few metres (the SDK's BD-09 turned back)
        JsonObject info = JsonParser.parseString(answer.get("businessJson").getAsString()).getAsJsonObject();
        assertEquals(104.065840, info.get("longitude").getAsDouble(), 0.00005);
        assertEquals(30.657420, info.get("latitude").getAsDouble(), 0.00005);
        // The address list comes back as an empty string in this environment.
        assertEquals("", info.get("addresses").getAsString());

        // refused: the settings dialog, and the page hears of the failure
        String before = shadowOf(page.webView).getLastEvaluatedJavascript();
        // With the permissions taken away, the same link now asks for them, and that request is
        // recorded by the shadow activity.
        shadowOf(page.getApplication()).denyPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        link(page, "locationFuction", "{\"timeoutTime\":10}");
        // No system prompt appears under Robolectric, so the recorded request is answered by hand
        // with both permissions denied.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // before holds the success script, so the wait ends only on the new failure callback.
        answer = result(script(page, before), "setLocationInfo");
        assertEquals("500", answer.get("code").getAsString());
        assertEquals("定位获取失败", answer.get("message").getAsString());
        // A failure carries no businessJson member at all, rather than an empty one.
        assertTrue(answer.get("businessJson") == null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("要允许数字协同使用此设备的位置信息吗？", shadowOf(dialog).getMessage().toString());
    }

    /** The scan intent reaches the scanner (the stand-in), where text is typed and confirmed, or back (null). */
    private static void scan(WebViewCommonActivity page, String text) {
        // The package manager must resolve the page's intent to CaptureActivity, so this passes
        // whether the intent names the scanner directly or not.
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), page.getPackageManager().resolveActivity(scan, 0).activityInfo.name);
        // The scanner is built from a copy of the page's intent, so whatever it reads from its
        // extras matches the request.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan)).setup().get();
        if (text == null) {
            // Leaving with back sets whatever result the scanner gives on cancel; that result is
            // still passed back to the page below.
            scanner.onBackPressed();
        } else {
            scanner.codeEdit.setText(text);
            scanner.confirmButton.performClick();
        }
        // The same intent is passed back so the page can match the result to its pending request.
        shadowOf(page).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scanLinksAnswerTheScannedText() {
        WebViewCommonActivity page = page();
        shadowOf(page.getApplication()).grantPermissions("android.permission.CAMERA");
        link(page, "scanCodeForOA", "{}");
        scan(page, "qr-42");
        String first = script(page, null);
        // The OA scan answers with the text and two zeros.
        assertEquals("window.ScanningInfo(\"qr-42\",0,0);", first);

        link(page, "QRCodeLoginForPC", "{}");
        scan(page, "http://pc/login?id=7");
        // first is the baseline, so this wait ends on the PC-login callback rather than the
        // earlier scan result.
        String href = script(page, first);
        assertTrue(href, href.startsWith("window.scanLocationHref(") && href.endsWith(");"));
        // "window.scanLocationHref(" is 24 characters and length() - 2 drops ");". What is left is
        // a JSON string literal, and parsing it removes the quotes and escapes.
        assertEquals("http://pc/login?id=7", JsonParser.parseString(href.substring(24, href.length() - 2)).getAsString());

        // a cancelled scan sends nothing
        link(page, "scanCodeForOA", "{}");
        scan(page, null);
        // Running everything queued on the main looper gives a late callback its chance to appear
        // before the check that the last script is unchanged.
        ShadowLooper.idleMainLooper();
        assertEquals(href, shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void fileLinksUploadTheSelectedFiles() throws Exception {
        WebViewCommonActivity page = page();
        // The file sits at the external storage root with five bytes of content, and the selector
        // list below is expected to show it.
        shadowOf(page.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        File doc = new File(root, "报告.txt");
        Files.write(doc.toPath(), "hello".getBytes());

        // AllowUploadFileNumber is sent as the string "2" and reaches the selector as the int
        // extra selectorFileMaxSize = 2.
        link(page, "uploadFileForJC", "{\"AllowUploadFileNumber\":\"2\",\"UploadURL\":\"" + uploadUrl("uploadFile") + "\"}");
        Intent pick = asked(page, FileSelectorActivity.class);
        assertEquals(2, pick.getIntExtra("selectorFileMaxSize", 0));
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, pick).setup().get();
        // The selector's views are found by position: the content view's first child, then that
        // view's second child. That child holds a header bar at index 0 and the file list at index
        // 1, so a layout change moves these indices.
        ViewGroup view = (ViewGroup) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ListView list = (ListView) view.getChildAt(1);
        // The row is the last position whose item equals the test file; it stays -1 if the file is
        // not listed.
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            row = doc.equals(list.getItemAtPosition(i)) ? i : row;
        }
        // A null view is enough because the selector's click handling works from the position and
        // id.
        list.performItemClick(null, row, row);
        ((ViewGroup) view.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(selector.isFinishing());
        // The selector's own result intent, holding the chosen path, goes back to the page with
        // RESULT_OK.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        String jc = script(page, null);
        JsonObject answer = result(jc, "uploadFilesInfoForJC");
        assertEquals("10000", answer.get("code").getAsString());
        assertEquals("文件获取成功", answer.get("message").getAsString());
        JsonObject file = firstFile(answer);
        assertEquals("报告.txt", file.get("fileName").getAsString());
        // fileRealName is the name without its extension, and fileExtension the part after the
        // dot.
        assertEquals("报告", file.get("fileRealName").getAsString());
        assertEquals("txt", file.get("fileExtension").getAsString());
        assertEquals("1", file.get("status").getAsString());
        // For this upload, the web address in the answer is the same as the local one.
        assertEquals(file.get("localUrl"), file.get("webUrl"));

        // This request has no AllowUploadFileNumber, and the next line shows the selector is then
        // limited to one file.
        link(page, "uploadFileForBlock", "{\"UploadURL\":\"" + uploadUrl("uploadFileForBlock") + "\"}");
        pick = asked(page, FileSelectorActivity.class);
        assertEquals(1, pick.getIntExtra("selectorFileMaxSize", 0));
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(doc.getPath()));
        // The selector is skipped: a hand-made result carries the path list under
        // selectorFileResult, the extra the page reads.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectorFileResult", paths));
        String block = script(page, jc);
        // The block upload answers through the same uploadFilesInfoForJC callback as the JC
        // upload.
        file = firstFile(result(block, "uploadFilesInfoForJC"));
        assertEquals("报告.txt", file.get("fileName").getAsString());
        // Here the server returns an attachment id, and webUrl must point at
        // files/upload/<attachmentId>; realUrl carries the same address.
        assertTrue(file.get("webUrl").getAsString().startsWith(server().getBaseUrl() + "files/upload/" + file.get("attachmentId").getAsString()));
        assertEquals(file.get("webUrl"), file.get("realUrl"));

        // a file that is gone: the failure result
        paths.set(0, new File(root, "gone.txt").getPath());
        link(page, "uploadFileForJC", "{\"UploadURL\":\"" + uploadUrl("uploadFile") + "\"}");
        pick = asked(page, FileSelectorActivity.class);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectorFileResult", paths));
        answer = result(script(page, block), "uploadFilesInfoForJC");
        assertEquals("500", answer.get("code").getAsString());
        assertEquals("文件获取失败", answer.get("message").getAsString());
        // The failed file shows up as one null entry in the businessJson array.
        assertEquals("[null]", answer.get("businessJson").getAsString());

        // an upload the server refuses with an error status: the failure result
        page.webView.evaluateJavascript("", null);
        paths.set(0, doc.getPath());
        link(page, "uploadFileForJC", "{\"UploadURL\":\"" + uploadUrl("none") + "\"}");
        pick = asked(page, FileSelectorActivity.class);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectorFileResult", paths));
        assertEquals("500", result(script(page, ""), "uploadFilesInfoForJC").get("code").getAsString());
    }

    @Test
    public void imageLinkUploadsThePickedImages() throws Exception {
        WebViewCommonActivity page = page();
        shadowOf(page.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The image goes into the app's external Pictures directory; the few bytes written only
        // give the picker a non-empty file to list.
        File image = new File(page.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.png");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});

        // maxSelectNum 2 is the limit the confirm label reports below.
        link(page, "selectImgFuction", "{\"maxSelectNum\":2,\"picUploadUrl\":\"" + uploadUrl("uploadFile") + "\"}");
        Intent pick = asked(page, MatisseActivity.class);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        // The picker's views are found by position: the root's child 1 is the image list, child 0
        // the top bar, and the bar's last child the confirm text.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        TextView confirm = (TextView) bar.getChildAt(bar.getChildCount() - 1);
        // The label counts the picked images against the limit: one picked out of the two allowed.
        assertEquals("确定(1/2)", confirm.getText().toString());
        confirm.performClick();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        JsonObject answer = result(script(page, null), "setLocalImgInfo");
        assertEquals("10000", answer.get("code").getAsString());
        assertEquals("图片获取成功", answer.get("message").getAsString());
        JsonObject file = firstFile(answer);
        assertEquals("photo.png", file.get("fileName").getAsString());
        assertEquals(file.get("localUrl"), file.get("webUrl"));
    }

    @Test
    public void audioLinkRecordsAndUploadsTheSavedRecording() {
        WebViewCommonActivity page = page();
        shadowOf(page.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        // minLength and maxLength are in milliseconds: at least 1 second and at most 60 seconds.
        link(page, "audioFunction", "{\"minLength\":1000,\"maxLength\":60000,\"voiceUploadUrl\":\"" + uploadUrl("uploadFile") + "\"}");
        Intent ask = asked(page, AudioRecorderActivity.class);
        AudioRecorderActivity recorder = Robolectric.buildActivity(AudioRecorderActivity.class, ask).setup().get();
        tap(recorder, R.id.iv_record);
        // recordSeconds counts whole seconds while recording, and the time text shows it as
        // hh:mm:ss.
        waitFor(() -> recorder.recordSeconds == 2);
        assertEquals("00:00:02", recorder.timeText.getText().toString());
        // A second tap on the same button stops the recording, after which the play button
        // appears.
        tap(recorder, R.id.iv_record);
        assertEquals(View.VISIBLE, recorder.playButton.getVisibility());
        tap(recorder, R.id.btn_save);
        // Saving finishes the recorder, possibly after some delay, so the test waits for it before
        // reading the result.
        waitFor(recorder::isFinishing);
        Intent saved = shadowOf(recorder).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The result's path extra must name a file that actually received audio data.
        assertTrue(new File(saved.getStringExtra("path")).length() > 0);

        shadowOf(page).receiveResult(ask, Activity.RESULT_OK, saved);
        JsonObject answer = result(script(page, null), "setAudioInfo");
        assertEquals("10000", answer.get("code").getAsString());
        assertEquals("音频获取成功", answer.get("message").getAsString());
        JsonObject file = JsonParser.parseString(answer.get("businessJson").getAsString()).getAsJsonObject();
        String name = new File(saved.getStringExtra("path")).getName();
        assertTrue(name.endsWith(".mp3"));
        assertEquals(name, file.getAsJsonObject("fileInfo").get("fileName").getAsString());
        // For audio, fileInfo.fileNetUrl in the answer is the same as the top-level localUrl.
        assertEquals(file.get("localUrl"), file.getAsJsonObject("fileInfo").get("fileNetUrl"));
    }

    @Test
    public void recorderKeepsToItsMinimumAndMaximumLength() {
        // minTime and maxTime are both 2000 ms, so a two-second recording is at once the shortest
        // one allowed and the longest.
        Intent intent = new Intent().putExtra("filePath", "").putExtra("minTime", 2000L).putExtra("maxTime", 2000L);
        // leaving the screen while recording ends the recording
        ActivityController<AudioRecorderActivity> left = Robolectric.buildActivity(AudioRecorderActivity.class).setup();
        tap(left.get(), R.id.iv_record);
        waitFor(() -> left.get().recordSeconds == 2);
        left.pause();
        waitFor(left.get()::isFinishing);
        assertFalse(left.get().recording);
        AudioRecorderActivity recorder = Robolectric.buildActivity(AudioRecorderActivity.class, intent).setup().get();
        // Saving before anything is recorded gives the too-short toast with the 2-second minimum
        // and keeps the screen open.
        tap(recorder, R.id.btn_save);
        assertEquals("录音太短了，录音时长请大于2秒", ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.isFinishing());
        // the maximum ends the recording by itself, and no more may be added
        tap(recorder, R.id.iv_record);
        // Recording stops by itself once recordSeconds reaches the 2-second maximum.
        waitFor(() -> recorder.recordSeconds == 2 && !recorder.recording);
        assertEquals("00:00:02", recorder.timeText.getText().toString());
        tap(recorder, R.id.iv_record);
        assertEquals("已超过录音最大2秒的时长", ShadowToast.getTextOfLatestToast());
        // playing to the end ends the playback; the next play releases the last player
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(""), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(recorder, R.id.btn_play);
        assertEquals(recorder.getString(R.string.label_playing), recorder.statusText.getText().toString());
        // The first player is kept so the test can check that the second play released it.
        MediaPlayer played = recorder.player;
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("", recorder.statusText.getText().toString());
        tap(recorder, R.id.btn_play);
        // END is the state MediaPlayer enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        tap(recorder, R.id.btn_save);
        waitFor(recorder::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
    }

    /** A tap on the recorder's button; its action runs 100 ms later. */
    private static void tap(AudioRecorderActivity recorder, int id) {
        // Waiting 100 ms of looper time after the click runs the action that the recorder posts
        // with that delay.
        recorder.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
