/*
 * Click span for the second link in the agreement message; a tap asks the owning dialog's
 * listener, if set, to show the privacy agreement.
 */
package ui.dialog;

import android.view.View;

import app.activity.AgreementDialogListener;

/**
 * 右跳转.
 */
public class SecondLinkSpan extends AgreementDialog.LinkSpan {

    public final AgreementDialog dialog;

    public SecondLinkSpan(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        if(dialog.listener!=null){
            ((AgreementDialogListener) dialog.listener).showPrivacyAgreement();
        }
    }

}
