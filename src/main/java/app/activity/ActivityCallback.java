/*
 * Keeps the screen it was made for and gives it to the confirmation dialog and page-bridge
 * listener interfaces; it adds no behaviour beyond an empty cancel.
 */
package app.activity;

import com.yz.szxt.activity.BaseActivity;
import com.yz.szxt.listener.WorkJSInterfaceListener;

import ui.dialog.ConfirmDialog;

/**
 * Hands a confirmation dialog's buttons and the page bridge back to their screen.
 */
public class ActivityCallback implements ConfirmDialog.DialogListener, WorkJSInterfaceListener {

    public final BaseActivity activity;

    public ActivityCallback(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling runs nothing here.
     */
    public void onCancel() {
    }
}
