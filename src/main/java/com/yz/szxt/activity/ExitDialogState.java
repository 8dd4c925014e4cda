/*
 * Carries the screen an exit dialog was shown over and whether confirming should finish it, handed
 * as one ClickAction to both of the dialog's button listeners.
 */
package com.yz.szxt.activity;

import android.app.Activity;

import app.util.ClickAction;

/**
 * What the exit dialog acts on: the screen it was shown over, and whether confirming closes it.
 */
public class ExitDialogState extends ClickAction {

    public final Activity activity;
    public final boolean finishOnConfirm;

    public ExitDialogState(Activity activity, boolean finishOnConfirm) {
        this.activity = activity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void execute() {
    }
}
