/*
 * Tests drive the app's push receiver the way the push SDK delivers to it. Each case builds a
 * notified message whose "key" extra holds nested JSON, broadcasts it to the app package under the
 * SDK's arrival or click action, and idles the main looper so the receiver has run. Results are
 * read back from the shadow application as refresh-message broadcasts and the next started
 * activity. Arrival should only send a refresh. A click opens WebViewCommonActivity with a rebuilt
 * url and sends a second refresh that carries the ids to mark read.
 */
package com.yz.szxt;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yz.szxt.activity.WebViewCommonActivity;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.push.PushManager;
import com.yz.szxt.receiver.MIPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lib.cache.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages handed to the app's receiver as the push service does: a broadcast carrying the
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class MIPushMessageReceiverTest {

    /**
     * Only the part after "@" becomes the page; the tests show "pc@" dropped and the localhost
     * serviceUrl replaced by the configured server.
     */
    static final String PAGE = "pc@file:///android_asset/www/OAPlus/view/call/detail.html?serviceUrl=http://localhost:8080/";

    /** A call/undo push message (notified) with the page url, broadcast with the given action. */
    static void push(String action, String msgType, String url) {
        // The inner content carries msgType, url, listParams and a jsonObject list whose first
        // value holds the message and call ids. apptitle contains "&", so the test can check that
        // it survives encoding into JsonOtherParams. Map.of rejects nulls, so msgType and url must
        // not be null.
        String jc = JSON.toJSONString(Map.of("msgType", msgType, "url", url, "listParams", Map.of("isList", "0"),
                "jsonObject", List.of(Map.of("key", "call", "value", Map.of("msgId", "m1", "callId", "c1", "apptitle", "会议&通知")))));
        MiPushMessage message = new MiPushMessage();
        message.setNotified(true);
        // The receiver reads "key" as JSON with an MsgDto holding AppId, Iwcode and JcContent; the
        // url test shows AppId and Iwcode ending up as appId=a1 and code=iw1.
        message.getExtra().put("key", JSON.toJSONString(Map.of("MsgDto", Map.of("AppId", "a1", "Iwcode", "iw1", "JcContent", jc))));
        // setPackage keeps the broadcast inside the app, and idling the looper dispatches it to
        // the registered receiver before push returns.
        MyApplication.instance.sendBroadcast(new Intent(action).setPackage(MyApplication.instance.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        ShadowLooper.idleMainLooper();
    }

    static ShadowApplication app() {
        return shadowOf(MyApplication.instance);
    }

    /**
     * The shadow keeps every broadcast sent during the test, so indexes count across the whole
     * test: 0 is the arrival refresh and 1 is the one sent on click.
     */
    static List<Intent> refreshes() {
        return app().getBroadcastIntents().stream()
                .filter(i -> "com.yz.yzoa.action.refreshmessage".equals(i.getAction())).collect(Collectors.toList());
    }

    @Test
    public void callMessageRefreshesOnArrivalAndOpensItsPageMarkedReadWhenClicked() {
        AppTestSupport.signIn("admin");
        push(PushMessageReceiver.ACTION_MESSAGE_ARRIVED, "call", PAGE);
        assertEquals(1, refreshes().size());
        assertFalse(refreshes().get(0).hasExtra("msgId"));
        assertNull(app().getNextStartedActivity());

        push(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, "call", PAGE);
        Intent page = app().getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
        // toUserId u01 comes from the admin sign-in, and serviceUrl is the test server's base url
        // rather than the one written in PAGE.
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertTrue(url.toString().startsWith("file:///android_asset/www/OAPlus/view/call/detail.html?"));
        assertEquals(AppTestSupport.server().getBaseUrl(), url.getQueryParameter("serviceUrl"));
        assertEquals("u01", url.getQueryParameter("toUserId"));
        // the messages screen marks the message with these ids read
        Intent read = refreshes().get(1);
        assertEquals("m1", read.getStringExtra("msgId"));
        assertEquals("c1", read.getStringExtra("msgReceiveId"));
    }

    @Test
    public void pushUrlTakesTheBundleRootTheServerAndEncodedParameters() {
        CacheManager.put("baseUrl", "http://10.1.2.3:8080/");
        File www = new File(MyApplication.instance.getFilesDir(), "web/www");
        www.mkdirs();
        CacheManager.put("loadWebViewFilePath", www.getPath() + "/");
        push(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, "undo", PAGE);
        String url = app().getNextStartedActivity().getStringExtra("url");
        // The expected order is serviceUrl, Client=2, toUserId and JsonOtherParams, then the list
        // params (isList=0), and code and appId at the end.
        assertTrue(url, url.startsWith("file://" + www.getPath() + "/OAPlus/view/call/detail.html?serviceUrl=http://10.1.2.3:8080/"
                + "&Client=2&toUserId=&JsonOtherParams="));
        assertTrue(url, url.endsWith("&isList=0&code=iw1&appId=a1"));
        // getQueryParameter decodes the value, so parsing it proves the JSON was encoded; an
        // unencoded "&" in apptitle would have cut the parameter short.
        JSONObject other = JSON.parseObject(Uri.parse(url).getQueryParameter("JsonOtherParams"));
        assertEquals("会议&通知", other.getJSONObject("value").getString("apptitle"));

        // a url without the "@" split opens nothing
        push(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, "call", "file:///android_asset/www/index.html");
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void pushCommandsReachTheReceiver() {
        // The register and account calls are handed to the receiver only after the looper is
        // idled. The receiver checked is the first one registered for the receive action.
        PushManager.getInstance().registPush();
        PushManager.getInstance().setUserAccount("admin");
        ShadowLooper.idleMainLooper();
        MIPushMessageReceiver receiver = (MIPushMessageReceiver) app()
                .getReceiversForIntent(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)).get(0);
        assertEquals(MiPushClient.getRegId(MyApplication.instance), receiver.mRegId);
        assertEquals("admin", receiver.mAccount);
    }
}
