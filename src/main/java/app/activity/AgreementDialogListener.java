/*
 * Sends the agreement dialog's three actions to the login screen. Agreeing stores a flag and
 * starts the auto-login. The two links open agreement pages bundled with the app.
 */
package app.activity;

import com.yz.szxt.activity.LoginActivity;

import lib.cache.CacheManager;
import ui.dialog.AgreementDialog;

/**
 * The user agreement dialog's actions on the login screen.
 */
public class AgreementDialogListener implements AgreementDialog.ActionListener {

    /**
     * Both addresses point into the app's own assets, so the agreements open without a network
     * connection.
     */
    public static final String USER_AGREEMENT_URL = "file:///android_asset/agreement/useragreement.html";
    public static final String PRIVACY_AGREEMENT_URL = "file:///android_asset/agreement/privacyagreement.html";

    public final LoginActivity activity;

    public AgreementDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the agreement, so later starts show no dialog, and starts the auto-login.
     */
    public void agree() {
        CacheManager.put("agreementAgree", true);
        activity.startAutoLogin();
    }

    public void showUserAgreement() {
        activity.openAgreement(USER_AGREEMENT_URL);
    }

    public void showPrivacyAgreement() {
        activity.openAgreement(PRIVACY_AGREEMENT_URL);
    }
}
