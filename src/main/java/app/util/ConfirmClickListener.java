/*
 * Dismisses the dialog on click, then either finishes the stored activity or shows the notyetOpen
 * string as a toast, depending on the callback's finishOnConfirm flag.
 */
package app.util;

import android.content.DialogInterface;

import com.yz.szxt.R;
import com.yz.szxt.activity.ExitDialogState;

public class ConfirmClickListener implements DialogInterface.OnClickListener {

    public final ClickAction callback;

    public ConfirmClickListener(ClickAction callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The callback must be an ExitDialogState; any other ClickAction throws ClassCastException
        // here.
        ExitDialogState exitDialogState = (ExitDialogState) callback;
        if (exitDialogState.finishOnConfirm) {
            exitDialogState.activity.finish();
        } else {
            ToastUtil.showToast(exitDialogState.activity.getResources().getString(R.string.notyetOpen));
        }
    }
}
