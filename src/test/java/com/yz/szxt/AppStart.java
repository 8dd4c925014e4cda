/*
 * Drives the app under Robolectric from system properties and prints what it shows. start picks
 * one of three modes: a push message delivered to the app's receiver, a named activity opened by
 * intent with parsed extras, or the normal launch from SplashActivity to whatever screen it
 * starts. putExtras builds the extras, and classOf resolves an intent's target class. describe
 * walks the visible views of the screen, and of any dialog showing over it, into text. Nothing
 * moves on the main looper unless the code advances it by hand.
 */
package com.yz.szxt;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yz.szxt.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric as its host (README): SplashActivity is launched as the
 * launcher would, its one-second delay runs, and what the reached screen shows is printed. With
 * -Dactivity=<name> (and -Dextras=...) that screen is opened by intent instead, as am start does.
 * With -Dpush=arrived|clicked and -Dmessage=<content or @file> the app's push receiver is handed
 * that message as the push stand-in delivers it, and what the app then did is printed.
 * Not a test (no *Test name): run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Push mode is checked first and returns, so the activity and extras properties are
        // ignored when push is set.
        String push = System.getProperty("push", "");
        if (!push.isEmpty()) {
            System.out.println(push(push, System.getProperty("message", "")));
            return;
        }
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            // A bare name is taken as a class in the app's activity package, so SplashActivity
            // becomes com.yz.szxt.activity.SplashActivity; a name containing a dot is used as
            // given.
            Intent intent = new Intent().setClassName("com.yz.szxt", name.contains(".") ? name : "com.yz.szxt.activity." + name);
            putExtras(intent, System.getProperty("extras", ""));
            // setup() runs the activity through create, start and resume to a visible, laid-out
            // window.
            Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            // The loop always runs all 60 passes. Each pass runs queued main-thread tasks and then
            // sleeps 50 ms in real time, so background threads can post their results.
            for (int i = 0; i < 60; i++) { // up to 3 s of the screen's background work
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            System.out.println(describe(screen));
            return;
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Robolectric's looper clock only moves when told; 1100 ms covers the splash's one-second
        // delay with some margin.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // This is null if the splash started nothing, and then the splash itself is described.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = splash;
        if (next != null) {
            // Robolectric only records a started activity, so the recorded intent is built into a
            // real activity here.
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println(describe(screen));
    }

    /**
     * The push service's part: a broadcast to the app's receiver carrying a notified message whose
     * "key" extra is content (read from a file for @path), as arrived or as clicked. Returns the
     * broadcasts the app sent and the screen it opened with its URL.
     */
    static String push(String kind, String content) throws Exception {
        // With @path the message is read from a UTF-8 file, so long content need not fit in a
        // property.
        if (content.startsWith("@")) {
            content = new String(Files.readAllBytes(Paths.get(content.substring(1))), StandardCharsets.UTF_8);
        }
        MiPushMessage message = new MiPushMessage();
        message.setNotified(true);
        message.getExtra().put("key", content.trim());
        Application app = RuntimeEnvironment.getApplication();
        // Any kind other than "arrived" is delivered as the receive-message action, the clicked
        // path.
        String action = "arrived".equals(kind) ? PushMessageReceiver.ACTION_MESSAGE_ARRIVED : PushMessageReceiver.ACTION_RECEIVE_MESSAGE;
        // setPackage limits delivery to the app's own receivers.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        // Broadcast receivers run on the main looper, so the message is handled here.
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder("push " + kind + ":\n");
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Broadcasts whose action starts with the push SDK's package prefix are left out; only
            // the app's own broadcasts are listed, with all their extras.
            if (!sent.getAction().startsWith("com.xiaomi.")) {
                out.append("  broadcast: ").append(sent.getAction());
                for (String key : sent.getExtras() == null ? Collections.<String>emptySet() : sent.getExtras().keySet()) {
                    out.append(' ').append(key).append('=').append(sent.getExtras().get(key));
                }
                out.append('\n');
            }
        }
        // Only the first activity the app started is reported.
        Intent opened = shadowOf(app).getNextStartedActivity();
        if (opened != null) {
            out.append("  screen: ").append(classOf(opened).getSimpleName()).append("\n  url: ").append(opened.getStringExtra("url")).append('\n');
        }
        return out.toString();
    }

    /**
     * Extras as an am start gives them: key=value,... as strings; key.field=value sets a field of a
     * Serializable extra whose class is the key's name in com.yz.szxt.model (meetingItemBean.name=..).
     */
    static void putExtras(Intent intent, String extras) throws Exception {
        // An empty extras string splits into one empty pair, which has no '=' and is skipped. A
        // value cannot contain a comma, because commas separate pairs.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            // The key is trimmed but the value is kept as given, so spaces after '=' stay in the
            // value.
            String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1);
            int dot = key.indexOf('.');
            if (dot < 0) {
                intent.putExtra(key, value);
                continue;
            }
            String beanKey = key.substring(0, dot);
            // Several key.field pairs for the same key fill one object: the bean from an earlier
            // pair is fetched, updated and put back.
            Serializable bean = intent.getSerializableExtra(beanKey);
            if (bean == null) {
                // The class name is the key with its first letter in upper case, so
                // meetingItemBean becomes MeetingItemBean; the class needs a public no-argument
                // constructor.
                bean = (Serializable) Class.forName("com.yz.szxt.model." + Character.toUpperCase(beanKey.charAt(0))
                        + beanKey.substring(1)).getConstructor().newInstance();
            }
            // getField finds only public fields, inherited ones included.
            Field field = bean.getClass().getField(key.substring(dot + 1));
            // long and int fields are parsed from the text; a field of any other type receives the
            // String as given.
            field.set(bean, field.getType() == long.class ? Long.valueOf(value) : field.getType() == int.class ? Integer.valueOf(value) : value);
            intent.putExtra(beanKey, bean);
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The intent must name a component; a class that cannot be found is rethrown unchecked
            // as IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The activity's name, the visible texts, hints and buttons of its window and of a dialog over it.
     */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: ").append(activity.getClass().getSimpleName()).append('\n');
        collect(activity.getWindow().getDecorView(), out);
        // This is the latest dialog Robolectric recorded, from any activity; it is printed only
        // while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested before TextView because it is a TextView too.
        if (view instanceof EditText) {
            out.append("  field: ").append(((EditText) view).getText()).append(" (hint: ").append(((EditText) view).getHint()).append(")\n");
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // A text counts as a button when it is a Button or has a click listener; empty
                // texts are left out.
                boolean button = view instanceof Button || view.hasOnClickListeners();
                out.append(button ? "  button: " : "  text: ").append(text).append('\n');
            }
        } else if (view.hasOnClickListeners() && view.getContentDescription() != null) {
            out.append("  button: ").append(view.getContentDescription()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
