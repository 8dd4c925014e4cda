/*
 * Shows a confirm-to-leave dialog over the front screen of the activity stack that MyApplication
 * keeps, or finishes every tracked screen at once. Both paths read that same stack through
 * MyApplication.instance, so they need the application's onCreate to have run first.
 */
package com.yz.szxt.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;

import java.util.List;

import app.util.ConfirmClickListener;
import app.util.DismissClickListener;

/**
 * Leaving the app from its front screen.
 */
public class ExitHelper {

    /**
     * Asks whether to leave the app; confirming closes the front screen.
     */
    public static void exit() {
        Activity activity = topActivity();
        // With no tracked screen there is nothing to show the dialog over, so exit does nothing.
        if (activity == null) {
            return;
        }
        // The same state object goes to both the confirm and the dismiss listener.
        ExitDialogState state = new ExitDialogState(activity, true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notice)
                .setMessage(R.string.exit_tips)
                .setPositiveButton(R.string.app_define, new ConfirmClickListener(state))
                .setNegativeButton(R.string.app_cancel, new DismissClickListener(state))
                .show();
    }

    /**
     * Leaves the app at once: every open screen finishes.
     */
    public static void exitApp() {
        MyApplication.instance.getActivityStack().finishAllExcept(null);
    }

    public static Activity topActivity() {
        List<Activity> activities = MyApplication.instance.getActivityStack().activities;
        // Position 0 is taken as the front screen; an empty stack gives null, which exit checks
        // for.
        return activities.isEmpty() ? null : activities.get(0);
    }
}
