/*
 * Dismisses the dialog on any button click, then runs the held ClickAction.
 */
package app.util;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public final ClickAction callback;

    public DismissClickListener(ClickAction callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null callback throws NullPointerException, but only after the dismiss.
        callback.execute();
    }
}
