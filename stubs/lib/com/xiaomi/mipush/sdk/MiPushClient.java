/*
 * Stand-in for MiPushClient of the Xiaomi push SDK (com.xiaomi.mipush.sdk); a small working
 * replacement, not the SDK. There is no push server: registration makes a local reg id, and
 * every command's result is broadcast at once to the app's PushMessageReceiver subclasses
 * declared in its manifest.
 */
package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Registers the app for push and binds user accounts and the accepted time window. Results
 * arrive as MiPushCommandMessage broadcasts (result code 0 on success, RESULT_FAILED with a
 * reason otherwise). State is kept in the app's shared preferences.
 */
public abstract class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_UNSET_ACCOUNT = "unset-account";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    /** Result code of a failed command in this stand-in. */
    public static final long RESULT_FAILED = 1;

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_ACCEPT_TIME = "accept_time";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Registers with the given app id and key (both needed) and reports COMMAND_REGISTER with
     * the reg id as its one argument. Registering again with the same app id keeps the reg id.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            report(context, COMMAND_REGISTER, Collections.emptyList(), RESULT_FAILED, "appId or appKey is empty");
            return;
        }
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId == null || !appId.equals(prefs.getString(KEY_APP_ID, null))) {
            // The reg id is a random local value, not one issued by a push server, so no server
            // can use it to reach this device.
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_APP_ID, appId).putString(KEY_REG_ID, regId).apply();
        }
        // The result is broadcast at once from the calling thread; in the SDK registration
        // completes later, after the device has talked to the push server.
        report(context, COMMAND_REGISTER, Collections.singletonList(regId), 0, null);
    }

    /** Drops the registration and the bound accounts; no result is broadcast. */
    public static void unregisterPush(Context context) {
        prefs(context).edit().remove(KEY_REG_ID).remove(KEY_APP_ID).remove(KEY_ACCOUNTS).apply();
    }

    /** The reg id of the current registration, or null when not registered. */
    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    /** Binds an account; reports COMMAND_SET_ACCOUNT with the account as its argument. */
    public static void setUserAccount(Context context, String userAccount, String category) {
        String failure = checkAccountCommand(context, userAccount);
        if (failure != null) {
            report(context, COMMAND_SET_ACCOUNT, Collections.singletonList(userAccount), RESULT_FAILED, failure);
            return;
        }
        Set<String> accounts = new HashSet<>(prefs(context).getStringSet(KEY_ACCOUNTS, Collections.emptySet()));
        accounts.add(userAccount);
        // The account is only kept in local preferences and no server learns of it; nothing is
        // ever pushed to it, unlike with the SDK.
        prefs(context).edit().putStringSet(KEY_ACCOUNTS, accounts).apply();
        report(context, COMMAND_SET_ACCOUNT, Collections.singletonList(userAccount), 0, null);
    }

    /** Unbinds an account; reports COMMAND_UNSET_ACCOUNT with the account as its argument. */
    public static void unsetUserAccount(Context context, String userAccount, String category) {
        String failure = checkAccountCommand(context, userAccount);
        if (failure != null) {
            report(context, COMMAND_UNSET_ACCOUNT, Collections.singletonList(userAccount), RESULT_FAILED, failure);
            return;
        }
        Set<String> accounts = new HashSet<>(prefs(context).getStringSet(KEY_ACCOUNTS, Collections.emptySet()));
        accounts.remove(userAccount);
        prefs(context).edit().putStringSet(KEY_ACCOUNTS, accounts).apply();
        report(context, COMMAND_UNSET_ACCOUNT, Collections.singletonList(userAccount), 0, null);
    }

    /**
     * Sets the daily window in which pushes are accepted; reports COMMAND_SET_ACCEPT_TIME with
     * the start and end as "HH:mm".
     */
    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
                                     String category) {
        String start = String.format(Locale.US, "%02d:%02d", startHour, startMin);
        String end = String.format(Locale.US, "%02d:%02d", endHour, endMin);
        List<String> arguments = Arrays.asList(start, end);
        if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23
                || startMin < 0 || startMin > 59 || endMin < 0 || endMin > 59) {
            report(context, COMMAND_SET_ACCEPT_TIME, arguments, RESULT_FAILED, "time out of range");
            return;
        }
        if (getRegId(context) == null) {
            report(context, COMMAND_SET_ACCEPT_TIME, arguments, RESULT_FAILED, "not registered");
            return;
        }
        // The window is only stored; no push is ever delivered, so nothing is held back or let
        // through by it.
        prefs(context).edit().putString(KEY_ACCEPT_TIME, start + "-" + end).apply();
        report(context, COMMAND_SET_ACCEPT_TIME, arguments, 0, null);
    }

    private static String checkAccountCommand(Context context, String userAccount) {
        if (TextUtils.isEmpty(userAccount)) {
            return "account is empty";
        }
        if (getRegId(context) == null) {
            return "not registered";
        }
        return null;
    }

    private static void report(Context context, String command, List<String> arguments, long resultCode,
                               String reason) {
        MiPushCommandMessage message = new MiPushCommandMessage(command, arguments, resultCode, reason);
        Context app = context.getApplicationContext();
        List<String> receivers = findReceivers(app);
        if (receivers.isEmpty()) {
            Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
            intent.setPackage(app.getPackageName());
            intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, message);
            app.sendBroadcast(intent);
            return;
        }
        for (String receiver : receivers) {
            Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
            intent.setComponent(new ComponentName(app.getPackageName(), receiver));
            intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, message);
            app.sendBroadcast(intent);
        }
    }

    /** Class names of the manifest's receivers that extend PushMessageReceiver. */
    private static List<String> findReceivers(Context context) {
        List<String> names = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return names;
            }
            for (ActivityInfo receiver : info.receivers) {
                try {
                    Class<?> type = Class.forName(receiver.name, false, context.getClassLoader());
                    if (PushMessageReceiver.class.isAssignableFrom(type)) {
                        names.add(receiver.name);
                    }
                } catch (ClassNotFoundException ignored) {
                    // Not a class of this app's code: not a push receiver.
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return names;
    }
}
