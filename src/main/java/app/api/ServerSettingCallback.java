/*
 * Handles the server's reply to an address check made with a given public key, server URL, app id
 * and company id. If the server accepts, the callback caches the key and the reply, saves the
 * login info through the application's data helper, re-initialises the shared RetrofitClient and
 * reports 0. If the server refuses, or a network error occurs, it reports a failure through
 * FileDownloader.notifyResult and writes nothing.
 */
package app.api;

import lib.cache.CacheManager;

import android.text.TextUtils;

import com.yz.szxt.application.MyApplication;
import com.yz.szxt.listener.ApiSerivceCheckServerSettingListener;
import com.yz.szxt.model.CheckServerSettingBean;
import com.yz.szxt.retrofit.ExceptionHandle;

import app.common.RetrofitClient;

import common.util.FileDownloader;

public final class ServerSettingCallback extends BaseObserver {
    /**
     * These four strings are the candidate settings, held until the server answers. None of them
     * is stored unless the status is "1".
     */
    public final String companyId;
    public final String appId;
    public final String publicKey;
    public final String serverUrl;
    public final ApiSerivceCheckServerSettingListener listener;

    public ServerSettingCallback(String publicKey, String serverUrl, String appId, String companyId, ApiSerivceCheckServerSettingListener listener) {
        this.publicKey = publicKey;
        this.serverUrl = serverUrl;
        this.appId = appId;
        this.companyId = companyId;
        this.listener = listener;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        FileDownloader.notifyResult(error.code, error.message, this.listener);
    }

    @Override
    public void onNext(Object o) {
        CheckServerSettingBean checkServerSettingBean = (CheckServerSettingBean) o;
        // onNext expects a non-null bean; only status "1" is accepted, a refusal reports the
        // server's message.
        if (TextUtils.equals(checkServerSettingBean.getStatus(), "1")) {
            //缓存公钥
            CacheManager.put("publicKey", publicKey);
            //缓存服务器地址验证结果
            CacheManager.put("checkServerSetting", checkServerSettingBean);
            // The listener is notified only after the caches, the saved login info and the
            // Retrofit client have all been updated.
            MyApplication.instance.getDataHelper().saveLoginInfo(serverUrl, appId, companyId);
            RetrofitClient.getInstance().initRetrofit(true);
            FileDownloader.notifyResult(0, "服务器验证成功", this.listener);
        } else {
            // On refusal the server's message is shown if there is one; otherwise the default
            // failure text is used.
            FileDownloader.notifyResult(-1, TextUtils.isEmpty(checkServerSettingBean.getMessage()) ? "服务器验证失败" : checkServerSettingBean.getMessage(), this.listener);
        }
    }

}
