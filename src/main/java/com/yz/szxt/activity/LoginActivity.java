/*
 * Runs the login screen: it fills in saved credentials, waits for a cached agreement flag before
 * auto-login, and drives a chained login that ends by opening MainActivity. The chain is
 * permissions, then push registration, then an optional public-key fetch, then a device-bind
 * check, a token request and a user-info fetch. submitLogin is the single entry point used by the
 * login button, the IME Done action and auto-login. Each network step reports through a listener:
 * code 0 moves to the next step, and any other code dismisses the progress dialog and toasts the
 * message. The isFromExitApp extra from the launching intent blocks auto-login and makes onResume
 * clear the other activities from the stack.
 */
package com.yz.szxt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.FileDownloader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.activity.AgreementDialogListener;
import ui.dialog.AgreementDialog;
import app.api.BindStatusCallback;
import app.util.CodecUtil;
import app.util.CommonUtil;
import app.util.ToastUtil;
import lib.cache.CacheManager;
import app.image.RoundedCornersTransformation;
import app.common.RetrofitClient;
import app.api.ApiService;
import retrofit2.Retrofit;

import com.bumptech.glide.Glide;
import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.ApiSerivceCheckBindStatusListener;
import com.yz.szxt.listener.ApiSerivceGetTokenListener;
import com.yz.szxt.listener.ApiSerivceFindPublicKeyListener;
import com.yz.szxt.listener.ApiSerivceGetUserInfoListener;
import com.yz.szxt.listener.LoginPermissionListener;
import com.yz.szxt.model.CheckBindStatusParams;
import com.yz.szxt.model.LoginUserInfoBean;
import com.yz.szxt.model.QueryByUser;
import com.yz.szxt.push.PushManager;

public class LoginActivity extends BaseActivity {
    public EditText usernameEdit;
    public EditText passwordEdit;
    public TextView loginButton;
    public ImageView serverSettingButton;
    /**
     * Kept so initData does not open a second dialog while one is already showing, and so
     * onDestroy can detach its listener and dismiss it.
     */
    public AgreementDialog agreementDialog;
    /**
     * Read from the launching intent in initData. When true, startAutoLogin skips the automatic
     * submit and every onResume calls finishAllExcept on the activity stack.
     */
    public boolean isFromExitApp = false;
    // onResume 之后才响应返回键
    public boolean isResumed = false;

    @Override
    public boolean isTranslucentStatus() {
        return true;
    }

    @Override
    public void initBeforeView() {

    }

    @Override
    public boolean isStatusBarTinted() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code used when opening ServerSettingActivity. Any result code is
        // accepted, so returning from that screen by back also reloads the web URL and refills the
        // saved account.
        if (requestCode == 10000) { // 从服务器设置界面返回
            MyApplication.instance.loadWebWithStorage(MyApplication.instance.getCacheHelper().buildErrorPageUrl(MyApplication.instance.getCacheHelper().getLocalWebUrl()), null);
            fillSavedAccount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // This runs on every resume while the flag is set, not only the first one.
        if (isFromExitApp) {
            MyApplication.instance.getActivityStack().finishAllExcept(LoginActivity.class);
        }
    }

    @Override
    public void initData() {
        // The extra defaults to false, so a plain launch allows auto-login.
        if (getIntent() != null) {
            isFromExitApp = getIntent().getBooleanExtra("isFromExitApp", false);
        }
        fillSavedAccount();

        // The flag defaults to false, so on a first run the agreement dialog is shown and
        // auto-login does not start from here.
        boolean agreementAgree = CacheManager.get("agreementAgree", false);
        if (agreementAgree) {
            startAutoLogin();
        } else {
            // Any exception from building or showing the dialog is only logged, which leaves the
            // screen without the dialog.
            try {
                if (agreementDialog == null || !agreementDialog.isShowing()) {
                    agreementDialog = new AgreementDialog(LoginActivity.this, new AgreementDialogListener(LoginActivity.this));
                    agreementDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills both fields only when the cached loginUserInfo bean has a non-empty URL, and puts each
     * cursor at the end of its text. Otherwise it reloads the web page built from the local web
     * URL instead. getAccount and getPassword must be non-null here because their lengths are
     * taken. The null checks on the fields keep this from throwing if it is called before initView
     * binds them.
     */
    public final void fillSavedAccount() {
        LoginUserInfoBean loginUserInfoBean = CacheManager.get("loginUserInfo", null);
        if (loginUserInfoBean != null && !TextUtils.isEmpty(loginUserInfoBean.getUrl())) {
            if (usernameEdit != null) {
                usernameEdit.setText(loginUserInfoBean.getAccount());
                usernameEdit.setSelection(loginUserInfoBean.getAccount().length());
            }
            if (passwordEdit != null) {
                passwordEdit.setText(loginUserInfoBean.getPassword());
                passwordEdit.setSelection(loginUserInfoBean.getPassword().length());
            }
        } else {
            MyApplication.instance.loadWebWithStorage(MyApplication.instance.getCacheHelper().buildErrorPageUrl(MyApplication.instance.getCacheHelper().getLocalWebUrl()), null);
        }
    }

    /**
     * Puts the given URL under the url extra for WebViewAgreeActivity. A failure to start the
     * activity is only logged.
     */
    public final void openAgreement(String url) {
        try {
            Intent intent = new Intent(LoginActivity.this, WebViewAgreeActivity.class);
            // 传递参数要加url
            intent.putExtra("url", url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses before the first onResume are swallowed. super is never called, so the
        // default finish does not happen here.
        if (isResumed) {
            ExitHelper.exit();
        }
    }

    @Override
    public void initListeners() {
        // Both fields swap between et_bg_valid and et_bg_invalid as focus moves, so only the
        // focused field uses et_bg_valid.
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (usernameEdit != null) {
                    usernameEdit.setBackgroundResource(hasFocus ? R.drawable.et_bg_valid : R.drawable.et_bg_invalid);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (passwordEdit != null) {
                    passwordEdit.setBackgroundResource(hasFocus ? R.drawable.et_bg_valid : R.drawable.et_bg_invalid);
                }
            }
        });
        // Done on the password keyboard submits just like the button. Returning true consumes the
        // action, while other action ids fall through with false.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitLogin();
                    return true;
                }
                return false;
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });
        // The request code 10000 passed here is the value onActivityResult checks on return.
        serverSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到服务器设置界面
                startActivityForResult(new Intent(LoginActivity.this, ServerSettingActivity.class), 10000);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The dialog's listener, which was built with this activity, is cleared before dismissal.
        // Errors are only logged so that super.onDestroy still runs.
        try {
            if (agreementDialog != null) {
                agreementDialog.listener = null;
                agreementDialog.dismiss();
                agreementDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        usernameEdit = findViewById(R.id.ev_username);
        passwordEdit = findViewById(R.id.ev_password);
        loginButton = findViewById(R.id.tv_login_submit);
        serverSettingButton = findViewById(R.id.ib_server_setting);
        // The 15dp corner radius is converted to pixels for the Glide transformation on the top
        // image.
        int radius = CommonUtil.dp2px(LoginActivity.this, 15.0F);
        ImageView imageView = findViewById(R.id.image_top_bg);
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(radius);
        Glide.with(this).load(R.mipmap.login_top).transform(roundedCornersTransformation).into(imageView);
    }

    /**
     * 申请登录所需的权限，然后注册推送
     *
     * @param loginOnNative 为 true 时，权限被拒绝则提示前往设置
     */
    public void requestPermissions(final boolean loginOnNative, final LoginPermissionListener loginPermissionListener) {
        // The same three permissions are requested on every login attempt. RxPermissions emits one
        // combined boolean that is true only if all of them are granted.
        final String[] permissions = new String[]{
                // 读取电话状态用于获取设备ID
                "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"};
        new RxPermissions(this)
                .request(permissions)
                .subscribe(aBoolean -> {
                    // For a manual submit (loginOnNative false), push registration and login
                    // continue even if the permissions are denied. Only auto-login stops and shows
                    // the settings dialog, and the listener is then never called.
                    if (loginOnNative) {
                        if (aBoolean) {
                            registerPush(loginPermissionListener);
                        } else {
                            showPermissionSettingsDialog(false, permissions);
                        }
                    } else {
                        registerPush(loginPermissionListener);
                    }
                });
    }

    /**
     * Registers push, then binds the push account to the cached user's appUAC. With no cached user
     * or an empty appUAC it calls unsetUserAccount with the empty string instead. onSuccess is
     * called last, and that call is what continues the login chain.
     */
    public final void registerPush(LoginPermissionListener loginPermissionListener) {
        PushManager.getInstance().registPush();
        QueryByUser queryByUser = CacheManager.get("queryByUser", null);
        String appUAC;
        if (queryByUser != null) {
            appUAC = queryByUser.getAppUAC();
        } else {
            appUAC = "";
        }
        if (!TextUtils.isEmpty(appUAC)) {
            PushManager.getInstance().setUserAccount(appUAC);
        } else {
            PushManager.getInstance().unsetUserAccount(appUAC);
        }
        if (loginPermissionListener != null) {
            loginPermissionListener.onSuccess();
        }
    }

    /**
     * 自动登录：申请权限后，有网络且不是从退出APP进入时，用已保存的账号登录
     */
    public final void startAutoLogin() {
        // Auto-login needs a connection, isFromExitApp false, and a cached account with a
        // non-empty URL. That is the same condition under which fillSavedAccount filled the
        // fields, and submitLogin reads its credentials from those fields.
        requestPermissions(true, new LoginPermissionListener() {
            @Override
            public void onSuccess() {
                if (!CommonUtil.isNetworkConnected(LoginActivity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.network_not_available));
                    return;
                }
                if (!isFromExitApp) {
                    LoginUserInfoBean loginUserInfoBean = CacheManager.get("loginUserInfo", null);
                    if (loginUserInfoBean != null && !TextUtils.isEmpty(loginUserInfoBean.getUrl())) {
                        submitLogin();
                    }
                }
            }
        });
    }

    /**
     * Starts the bind check with a device name and an encoded device ID. The nested listeners then
     * request a token, fetch user info and open MainActivity, and the progress dialog text is
     * updated at each stage.
     */
    public final void doLogin(final String account, final String password) {
        showProgressDialog(getResources().getString(R.string.login_account_own));
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String deviceName;
        // For example, manufacturer "ABC" with model "Z1" gives the sanitized "ABC" plus " Z1". A
        // model "ABC Z1" already starts with the manufacturer, so it is sanitized and used alone.
        if (model.startsWith(manufacturer)) {
            deviceName = FileDownloader.sanitizeDeviceName(model);
        } else {
            deviceName = FileDownloader.sanitizeDeviceName(manufacturer) + " " + model;
        }
        Context context = getApplicationContext();
        String key;
        try {
            // getDeviceId can throw a SecurityException when the app lacks access to it. In that
            // case the key becomes empty, and a null ID is encoded as the empty string.
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (deviceId == null) {
                deviceId = "";
            }
            key = CodecUtil.encode(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            key = "";
        }
        // The bind-check params carry the literal "1", the device name, the account and the
        // encoded key. The password is not sent at this step.
        CheckBindStatusParams params = new CheckBindStatusParams("1", deviceName, account, key);
        ApiSerivceCheckBindStatusListener checkBindStatusListener = new ApiSerivceCheckBindStatusListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 0) {
                    // Connectivity is checked again between the bind check and the token request,
                    // and a failure dismisses the dialog.
                    if (!CommonUtil.isNetworkConnected(LoginActivity.this)) {
                        dismissProgressDialog();
                        ToastUtil.showToast(getResources().getString(R.string.network_not_available));
                        return;
                    }
                    showProgressDialog(getResources().getString(R.string.login_ongoing));
                    ApiSerivceGetTokenListener getTokenListener = new ApiSerivceGetTokenListener() {
                        @Override
                        public void onResult(int code, String msg) {
                            if (code == 0) {
                                // 获取到 token 后获取用户信息
                                showProgressDialog(getResources().getString(R.string.get_user_info_account));
                                FileDownloader.fetchUserInfo(new ApiSerivceGetUserInfoListener() {
                                    @Override
                                    public void onResult(int code, final String msg, final QueryByUser queryByUser) {
                                        // Success needs code 0 and a non-null user. A code 0 with
                                        // a null user falls into the failure branch and toasts
                                        // msg. On success the web page is reloaded at once through
                                        // handler, and after a 1000 ms delay the dialog closes,
                                        // MainActivity starts and this activity finishes.
                                        if ((code == 0) && (queryByUser != null)) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MyApplication.instance.loadWebWithStorage(MyApplication.instance.getCacheHelper().buildErrorPageUrl(MyApplication.instance.getCacheHelper().getLocalWebUrl()), null);
                                                }
                                            });
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgressDialog();
                                                    ToastUtil.showToast(getResources().getString(R.string.login_success));
                                                    // 跳转到首页
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                            finish();
                                                        }
                                                    });
                                                }
                                            }, 1000);
                                        } else {
                                            ToastUtil.showToast(msg);
                                            dismissProgressDialog();
                                        }
                                    }
                                });
                            } else {
                                dismissProgressDialog();
                                ToastUtil.showToast(msg);
                            }
                        }
                    };
                    // getToken runs on the app thread pool, so getTokenListener is called from
                    // that path and not from the bind-check callback thread.
                    MyApplication.instance.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            FileDownloader.getToken(account, password, getTokenListener);
                        }
                    });
                } else {
                    dismissProgressDialog();
                    ToastUtil.showToast(msg);
                }
            }
        };
        try {
            Retrofit retrofit = RetrofitClient.getInstance().getRetrofit();
            ApiService apiService = retrofit.create(ApiService.class);
            // Both subscribeOn and observeOn use the IO scheduler, so BindStatusCallback receives
            // the result on an IO thread.
            apiService
                    .checkBindStatus(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new BindStatusCallback(checkBindStatusListener));
        } catch (Exception e) {
            e.printStackTrace();
            // Errors while creating the service or subscribing are handed to notifyResult with
            // code -1 together with the bind-check listener.
            FileDownloader.notifyResult(-1, "验证设备失败", checkBindStatusListener);
        }
    }

    /**
     * Both the trimmed username and the trimmed password must be non-empty. They are checked in
     * that order, so only the first missing one is reported; for example, a username of "  " trims
     * to empty and shows the account warning.
     */
    public final void submitLogin() {
        requestPermissions(false, new LoginPermissionListener() {
            @Override
            public void onSuccess() {
                final String username;
                if (usernameEdit != null) {
                    username = usernameEdit.getText().toString().trim();
                } else {
                    username = "";
                }
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.showToast(getString(R.string.warn_account_empty));
                    return;
                }
                final String password;
                if (passwordEdit != null) {
                    password = passwordEdit.getText().toString().trim();
                } else {
                    password = "";
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(getString(R.string.warn_password_empty));
                    return;
                }
                // 没有公钥时先获取公钥再登录
                if (TextUtils.isEmpty(CacheManager.get("publicKey", ""))) {
                    showProgressDialog(getResources().getString(R.string.get_public_key));
                    // The fetch uses the cached baseUrl. The publicKey argument is not read here:
                    // code 0 alone lets doLogin proceed.
                    FileDownloader.fetchPublicKey(CacheManager.get("baseUrl", ""), true, new ApiSerivceFindPublicKeyListener() {
                        @Override
                        public void onResult(int code, String msg, String publicKey) {
                            if (code == 0) {
                                doLogin(username, password);
                            } else {
                                dismissProgressDialog();
                                ToastUtil.showToast(msg);
                            }
                        }
                    });
                } else {
                    doLogin(username, password);
                }
            }
        });
    }
}
