/*
 * Collects a server address, account and password, checks them against the server, and returns
 * RESULT_OK to the caller on success. Saved login info or a cached base address fills the fields
 * first. A dropdown icon shows a popup of stored server addresses, where one can be picked or
 * deleted. Submission validates the fields, makes the address end with "/", fetches the server's
 * public key, then sends the login check through Retrofit and RxJava; the screen closes only when
 * the result code is 0. serverPopup is shared state: back, cancel, the icon and onDestroy all
 * dismiss it and set it back to null.
 */
package com.yz.szxt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.cache.CacheManager;
import common.util.FileDownloader;
import app.api.ApiService;
import app.api.ServerSettingCallback;
import app.common.RetrofitClient;
import app.util.CommonUtil;
import app.util.ToastUtil;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.ApiSerivceCheckServerSettingListener;
import com.yz.szxt.model.LoginUserInfoBean;
import com.yz.szxt.ui.ServerSettingPopupWindow;

import java.util.ArrayList;
import java.util.List;

// 服务器配置界面
public class ServerSettingActivity extends BaseActivity
{
    public EditText urlEdit;

    public EditText accountEdit;

    public EditText passwordEdit;

    public ImageView dropdownIcon;

    public LinearLayout anchorLayout;

    /**
     * Non-null only while a popup built by the dropdown icon exists; dismissPopup sets it back to
     * null.
     */
    public ServerSettingPopupWindow serverPopup = null;

    /**
     * Sets the text and puts the cursor at its end. Errors, such as length() on a null text, are
     * caught after setText has already run.
     */
    public final void setTextAndSelect(EditText editText,String text)
    {
        if(editText != null)
        {
            try
            {
                editText.setText(text);

                editText.setSelection(text.length());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_serversetting;
    }

    @Override
    public void initBeforeView()
    {

    }

    /**
     * The first back press only closes an open popup. Otherwise it exits the whole app through
     * ExitHelper instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed()
    {
        if(!hidePopupIfShowing())
        {
            ExitHelper.exitApp();
        }
    }

    @Override
    public void onDestroy()
    {
        // Closes the popup before the activity's window goes away.
        if(serverPopup != null && serverPopup.isShowing())
        {
            dismissPopup();
        }

        super.onDestroy();
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        ((TextView)findViewById(R.id.txt_title)).setText(R.string.title_activity_serversetting);
        anchorLayout = findViewById(R.id.popView);
        dropdownIcon = findViewById(R.id.iv_dd_icon);
        urlEdit = findViewById(R.id.edit_serverurl);
        accountEdit = findViewById(R.id.edit_account);
        passwordEdit = findViewById(R.id.edit_password);

        // Prefills the fields as soon as the views are bound.
        fillSavedLogin();
    }

    @Override
    public void initData()
    {
        // Only warns about a missing network; submitting is still allowed.
        if(!CommonUtil.isNetworkConnected(this))
        {
            ToastUtil.showToast(getResources().getString(R.string.netErrorPleaseCheckNetwork));
        }
    }

    @Override
    public void initListeners()
    {
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            if(!hidePopupIfShowing())
            {
                finish();
            }
        });

        // The keyboard's Done action on the password field submits, just like the submit button.
        passwordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE)
            {
                submitLogin();

                return true;
            }

            return false;
        });

        dropdownIcon.setOnClickListener(v -> {
            // The stored address list is read fresh on each tap; when it is empty the tap does
            // nothing.
            final List<String> checkServerUrls = MyApplication.instance.getDataHelper().getList("checkServerUrl",new ArrayList(),String.class);

            if(checkServerUrls != null && !checkServerUrls.isEmpty())
            {
                // The icon toggles. A tap while no popup is showing builds and shows one from a
                // fresh list (the popup closes itself after a pick or its last delete). A tap
                // while it shows dismisses it and drops it.
                if (serverPopup == null || !serverPopup.isShowing())
                {
                    serverPopup = new ServerSettingPopupWindow(ServerSettingActivity.this,checkServerUrls,anchorLayout.getWidth());

                    serverPopup.setServerSettingListResultListener((whatDoing,url) -> {
                        if(whatDoing == ServerSettingPopupWindow.RESULT_DELETE)
                        {
                            // Once the popup's list is empty after a delete, the data helper is
                            // reset entirely before the address is removed. The fields are then
                            // refilled from whatever saved login remains.
                            List<String> data = serverPopup.getData();

                            if(data == null || data.isEmpty())
                            {
                                MyApplication.instance.getDataHelper().reset();
                            }

                            MyApplication.instance.getDataHelper().removeServerUrl(url);

                            fillSavedLogin();
                        }
                        else if(whatDoing == ServerSettingPopupWindow.RESULT_SELECT)
                        {
                            // Picking another server clears account and password, since they
                            // belonged to the previous address.
                            setTextAndSelect(urlEdit,url);
                            setTextAndSelect(accountEdit,"");
                            setTextAndSelect(passwordEdit,"");
                        }
                    });

                    if(urlEdit != null)
                    {
                        // The popup opens under anchorLayout and was built with its width, so the
                        // two line up.
                        serverPopup.showAsDropDown(anchorLayout);
                    }
                }
                else
                {
                    dismissPopup();
                }
            }

        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if(!hidePopupIfShowing())
            {
                finish();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(v -> submitLogin());
    }

    /**
     * Expects serverPopup to be non-null; every caller checks that first.
     */
    public final void dismissPopup()
    {
        serverPopup.dismiss();

        serverPopup = null;
    }

    /**
     * Returns true when it closed a popup, so back and cancel use one press to close the popup and
     * a second to leave.
     */
    public final boolean hidePopupIfShowing()
    {
        if(serverPopup != null && serverPopup.isShowing())
        {
            dismissPopup();

            return true;
        }

        return false;
    }

    /**
     * A saved login record with a non-empty address wins and fills all three fields. Otherwise
     * only the cached base address is filled in.
     */
    public final void fillSavedLogin()
    {
        LoginUserInfoBean loginUserInfoBean = CacheManager.get("loginUserInfo",null);
        String baseUrl = CacheManager.get("baseUrl","");

        if(loginUserInfoBean != null && !TextUtils.isEmpty(loginUserInfoBean.getUrl()))
        {
            setTextAndSelect(urlEdit,loginUserInfoBean.getUrl());
            setTextAndSelect(accountEdit,loginUserInfoBean.getAccount());
            setTextAndSelect(passwordEdit,loginUserInfoBean.getPassword());
        }
        else if(!TextUtils.isEmpty(baseUrl))
        {
            setTextAndSelect(urlEdit,baseUrl);
        }
    }

    /**
     * Checks address, account and password in that order, all trimmed; the first empty one shows
     * its hint and stops the submit.
     */
    public final void submitLogin()
    {
        try
        {
            String serverUrl = urlEdit != null ? urlEdit.getText().toString().trim() : "";

            if(TextUtils.isEmpty(serverUrl))
            {
                ToastUtil.showToast(getString(R.string.hint_serverurl));
                return;
            }

            String account = accountEdit != null ? accountEdit.getText().toString().trim() : "";

            if(TextUtils.isEmpty(account))
            {
                ToastUtil.showToast(getString(R.string.hint_account));
                return;
            }

            String password = passwordEdit != null ? passwordEdit.getText().toString().trim() : "";

            if(TextUtils.isEmpty(password))
            {
                ToastUtil.showToast(getString(R.string.hint_password));
                return;
            }

            showProgressDialog(getResources().getString(R.string.checkingServer));

            String url = TextUtils.equals(String.valueOf(serverUrl.charAt(serverUrl.length() - 1)),"/") ? serverUrl : serverUrl + "/";

            // First step: fetch the server's public key. The login parameters are built with that
            // key in the second step.
            FileDownloader.fetchPublicKey(url,false,(errorCode,message,publicKey) -> {
                if(errorCode == 0 && !TextUtils.isEmpty(publicKey))
                {
                    showProgressDialog(getResources().getString(R.string.loading));

                    // Shared result handler for the login check. Code 0 posts the cookie clearing
                    // and the finish with RESULT_OK to the main thread; any other code shows the
                    // server's message.
                    ApiSerivceCheckServerSettingListener listener = (resultCode, errorMessage) -> {
                        dismissProgressDialog();

                        if(resultCode == 0)
                        {
                            handler.post(() -> {
                                clearCookies();

                                Intent intent = new Intent();

                                setResult(RESULT_OK,intent);
                                finish();
                            });
                        }
                        else
                        {
                            ToastUtil.showToast(errorMessage);
                        }
                    };

                    try
                    {
                        ApiService apiService = RetrofitClient.getInstance().getRetrofit().create(ApiService.class);

                        apiService.checkServerSetting(url + "OASoft/login/getAppinfo",FileDownloader.buildLoginParams(account,password,publicKey))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribe(new ServerSettingCallback(publicKey,url,account,password,listener));
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();

                        // A failure to build or send the request still reaches the listener with
                        // -1, so the progress dialog is closed.
                        FileDownloader.notifyResult(-1,"服务器验证失败",listener);
                    }
                }
                else
                {
                    // Reached when the key fetch reports an error or returns an empty key.
                    dismissProgressDialog();

                    ToastUtil.showToast(message);
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTranslucentStatus()
    {
        return false;
    }

    @Override
    public boolean isStatusBarTinted()
    {
        return true;
    }

}
