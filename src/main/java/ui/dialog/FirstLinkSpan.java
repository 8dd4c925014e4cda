/*
 * Click span for the first link in the agreement message; a tap asks the owning dialog's listener,
 * if set, to show the user agreement.
 */
package ui.dialog;

import android.view.View;

import app.activity.AgreementDialogListener;

/**
 * 左跳转span.
 */
public class FirstLinkSpan extends AgreementDialog.LinkSpan {

    public final AgreementDialog dialog;

    public FirstLinkSpan(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        if(dialog.listener!=null){
            ((AgreementDialogListener) dialog.listener).showUserAgreement();
        }
    }

}
