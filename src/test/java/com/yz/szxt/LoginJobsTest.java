/*
 * Robolectric tests for the login flow, run against the test server that useServer and server()
 * set up. They cover the agreement dialog and its pages, automatic and manual login, the
 * bind-status rules, the server-setting screen with its stored address list, and leaving through
 * the back key. Tests arrange their state through CacheManager keys (agreementAgree, publicKey,
 * queryByUser, baseUrl) before building LoginActivity, because the screen reads those keys while
 * it starts.
 */
package com.yz.szxt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.yz.szxt.activity.LoginActivity;
import com.yz.szxt.activity.MainActivity;
import com.yz.szxt.activity.ServerSettingActivity;
import com.yz.szxt.activity.WebViewAgreeActivity;
import com.yz.szxt.model.CheckBindStatusBean;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.QueryByUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.api.BindStatusCallback;
import app.common.RetrofitClient;
import lib.cache.CacheManager;
import ui.dialog.AgreementDialog;

import static com.yz.szxt.AppTestSupport.server;
import static com.yz.szxt.AppTestSupport.useServer;
import static com.yz.szxt.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static List<String> storedUrls() {
        // Addresses are stored as a list under "checkServerUrl"; a new empty list is the default
        // when nothing is stored.
        return MyApplication.instance.getDataHelper().getList("checkServerUrl", new ArrayList<>(), String.class);
    }

    /**
     * The user has granted the permissions the login asks for.
     */
    static void grant() {
        // Granting these before the activity is built lets login proceed without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    @Test
    public void agreementLinksOpenPagesAndDisagreeCloses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With agreementAgree not yet set, starting the login shows the agreement dialog at once.
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.message)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] urls = {"useragreement", "privacyagreement"};
        String[] names = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            int start = text.getSpanStart(links[i]);
            assertEquals(names[i], text.subSequence(start, text.getSpanEnd(links[i])).toString());
            // The first character of each link must carry a colour span, so the link text is
            // coloured as well as clickable.
            assertEquals(1, text.getSpans(start, start + 1, ForegroundColorSpan.class).length);
            // Clicking a span starts WebViewAgreeActivity with the asset page's file URL in the
            // "url" extra.
            links[i].onClick(null);
            Intent page = shadowOf(login).getNextStartedActivity();
            String url = "file:///android_asset/agreement/" + urls[i] + ".html";
            assertEquals(url, page.getStringExtra("url"));
            WebViewAgreeActivity agree = Robolectric.buildActivity(WebViewAgreeActivity.class, page).setup().get();
            assertEquals(url, shadowOf(agree.webView).getLastLoadedUrl());
            // The asset must exist and its first byte must be positive, which read() only returns
            // for a file with content.
            assertTrue(login.getAssets().open("agreement/" + urls[i] + ".html").read() > 0);
        }
        // The left button declines: the login closes and agreementAgree stays false.
        dialog.findViewById(R.id.leftButton).performClick();
        assertTrue(login.isFinishing());
        assertFalse(CacheManager.get("agreementAgree", false));
    }

    @Test
    public void agreeThenAutoLoginWithoutStoredKeyOpensMain() {
        grant();
        useServer("admin");
        // Without a stored public key the automatic login has to fetch one; the later check that
        // publicKey is non-empty proves it did.
        CacheManager.remove("publicKey");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("admin", login.usernameEdit.getText().toString());
        // The right button agrees, stores agreementAgree and starts the automatic login for the
        // stored user.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        assertTrue(CacheManager.get("agreementAgree", false));
        // "login success" and MainActivity come a second after the user info
        waitFor(() -> {
            // Each poll advances the main looper 100 ms, so the start that comes about a second
            // later is reached without real waiting.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(login).peekNextStartedActivity() != null;
        });
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("登录成功", toast());
        assertFalse(login.progressDialog.isShowing());
        assertFalse(CacheManager.get("publicKey", "").isEmpty());
        // The user info fetched during login is cached under queryByUser; appUNM is the name the
        // server returns for admin.
        assertEquals("李四", ((QueryByUser) CacheManager.get("queryByUser", null)).getAppUNM());
        Robolectric.buildActivity(MainActivity.class, main).setup();

        // the next start logs in by itself, without dialog, unless it comes from leaving the app
        ShadowDialog.reset();
        // With isFromExitApp set, no agreement dialog shows and no login starts, so progressDialog
        // is never created and stays null.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isFromExitApp", true)).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(again.progressDialog);
    }

    @Test
    public void loginWarnsAndShowsServerRefusals() {
        grant();
        useServer("admin");
        // Agreement already given and a cached last user, so the screen starts without the dialog
        // and has a user to bind.
        CacheManager.put("agreementAgree", true);
        QueryByUser last = new QueryByUser();
        last.setAppUAC("admin");
        CacheManager.put("queryByUser", last);
        // opened from leaving the app: no auto-login, the user submits
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isFromExitApp", true)).setup().get();
        // An account of only a space counts as empty, so it gets the same warning as no account.
        login.usernameEdit.setText(" ");
        login.loginButton.performClick();
        waitFor(() -> login.getString(R.string.warn_account_empty).equals(toast()));
        login.usernameEdit.setText("admin");
        login.passwordEdit.setText("");
        login.loginButton.performClick();
        waitFor(() -> login.getString(R.string.warn_password_empty).equals(toast()));
        // wrong password: the encrypted password is refused by the server at the token request
        login.passwordEdit.setText("654321");
        login.loginButton.performClick();
        // The server refuses the password at the token request, and its message is shown as the
        // toast.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        waitFor(() -> !login.progressDialog.isShowing());
        // the stored user's push account is bound as the login starts
        assertTrue(login.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE).getStringSet("accounts", Set.of()).contains("admin"));
        // a device-restricted account on an unbound device
        login.usernameEdit.setText("wangwu");
        login.passwordEdit.setText("123456");
        login.loginButton.performClick();
        waitFor(() -> "当前设备未绑定该账号，请联系管理员".equals(toast()));
        waitFor(() -> !login.progressDialog.isShowing());
        // Neither refusal opens another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void bindStatusDeviceRules() {
        // Each row is {equipmentValidation, haveVerifiedEquipment, expected result code}. The code
        // starts at 1, which is in no row, so a missing callback fails the check.
        String[][] cases = {{"0", "0", "0"}, {"1", "1", "0"}, {"1", "0", "-1"}, {"2", "1", "-1"}};
        for (String[] c : cases) {
            CheckBindStatusBean bean = new CheckBindStatusBean();
            bean.setEquipmentValidation(c[0]);
            bean.setHaveVerifiedEquipment(c[1]);
            int[] code = {1};
            // onNext is called directly with the bean, so the rule is checked without any network
            // request.
            new BindStatusCallback((resultCode, msg) -> code[0] = resultCode).onNext(bean);
            assertEquals(Integer.parseInt(c[2]), code[0]);
        }
    }

    @Test
    public void serverSettingChecksStoresAndReturnsToLogin() {
        CacheManager.put("agreementAgree", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.serverSettingButton.performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        ServerSettingActivity setting = Robolectric.buildActivity(ServerSettingActivity.class, open).setup().get();
        // The setting screen starts with the default server address filled in.
        assertEquals("http://server.example/app/", setting.urlEdit.getText().toString());
        setting.urlEdit.setText("");
        // Submitting checks empty fields in order: address, then account, then password, each with
        // its own hint toast.
        setting.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> setting.getString(R.string.hint_serverurl).equals(toast()));
        String url = server().getBaseUrl();
        setting.urlEdit.setText(url);
        setting.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> setting.getString(R.string.hint_account).equals(toast()));
        setting.accountEdit.setText("admin");
        setting.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> setting.getString(R.string.hint_password).equals(toast()));
        // a refused check shows the server's message
        setting.passwordEdit.setText("000000");
        setting.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "用户名或密码错误".equals(toast()));
        setting.passwordEdit.setText("123456");
        setting.findViewById(R.id.btn_submit).performClick();
        waitFor(setting::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // A successful check stores the new base URL and public key, points the Retrofit client at
        // the new address and adds it to the stored list.
        assertEquals(url, CacheManager.get("baseUrl", ""));
        assertFalse(CacheManager.get("publicKey", "").isEmpty());
        assertEquals(url, RetrofitClient.getInstance().getRetrofit().baseUrl().toString());
        assertTrue(storedUrls().contains(url));
        // Once the setting screen returns RESULT_OK, the login fills in the account and password
        // from the check.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, new Intent());
        assertEquals("admin", login.usernameEdit.getText().toString());
        assertEquals("123456", login.passwordEdit.getText().toString());
    }

    @Test
    public void storedUrlsPopupPicksDeletesAndBackLeavesApp() {
        useServer("admin");
        String url = server().getBaseUrl();
        // The same test server under a second address string, so the list holds two distinct
        // entries.
        String other = url.replace("127.0.0.1", "localhost");
        // The saved login belongs to this second address, so the setting screen starts with
        // zhangsan as the account.
        MyApplication.instance.getDataHelper().saveLoginInfo(other, "zhangsan", "123456");
        CacheManager.put("agreementAgree", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isFromExitApp", true)).setup().get();
        ServerSettingActivity setting = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        assertEquals("zhangsan", setting.accountEdit.getText().toString());
        setting.dropdownIcon.performClick();
        assertTrue(setting.serverPopup.isShowing());
        // The popup lists the default address first, then the stored addresses in the order they
        // were added.
        assertEquals(List.of("http://server.example/app/", url, other), setting.serverPopup.getData());
        // Back with the popup open only closes it and clears the reference; the screen stays.
        setting.onBackPressed();
        assertNull(setting.serverPopup);
        assertFalse(setting.isFinishing());

        setting.dropdownIcon.performClick();
        // Picking an address other than the saved login's fills it in and clears account and
        // password.
        setting.serverPopup.itemListener.onItemClickListener(0);
        assertEquals("http://server.example/app/", setting.urlEdit.getText().toString());
        assertEquals("", setting.accountEdit.getText().toString());
        assertEquals("", setting.passwordEdit.getText().toString());

        // one tap shows the list again; deleting another address keeps the saved login's
        setting.dropdownIcon.performClick();
        assertTrue(setting.serverPopup.isShowing());
        // Deleting the current address (index 1) leaves the saved login's address as baseUrl, and
        // its account stays filled.
        setting.serverPopup.itemListener.onItemDeleteListener(1);
        assertEquals(List.of("http://server.example/app/", other), storedUrls());
        assertEquals(other, CacheManager.get("baseUrl", ""));
        assertEquals("zhangsan", setting.accountEdit.getText().toString());
        // the last one gone leaves the default
        setting.serverPopup.itemListener.onItemDeleteListener(0);
        // Deleting index 0 twice still leaves the default in the list; the saved login info is
        // removed and the address field falls back to the default.
        setting.serverPopup.itemListener.onItemDeleteListener(0);
        assertEquals(List.of("http://server.example/app/"), storedUrls());
        assertNull(CacheManager.get("loginUserInfo", null));
        assertEquals("http://server.example/app/", setting.urlEdit.getText().toString());

        setting.dropdownIcon.performClick();
        assertTrue(setting.serverPopup.isShowing());
        setting.onBackPressed();
        assertFalse(setting.isFinishing());
        // With no popup open, back finishes the setting screen and the login screen with it.
        setting.onBackPressed();
        assertTrue(setting.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void backOnLoginAsksToLeave() {
        CacheManager.put("agreementAgree", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back on the login asks with the exit dialog instead of closing.
        login.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.exit_tips), shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog, and the login stays.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        // The positive button finishes the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(login.isFinishing());
    }
}
