/*
 * Takes the application public key from the list the server returns and reports it through
 * FileDownloader.notifyResult. Every failure path passes an empty string as the key, never null.
 * When saveKey is set, a non-empty key is also stored in CacheManager under "publicKey".
 */
package app.api;

import lib.cache.CacheManager;

import android.text.TextUtils;

import com.yz.szxt.listener.ApiSerivceFindPublicKeyListener;
import com.yz.szxt.model.PublicKeyBean;
import com.yz.szxt.retrofit.ExceptionHandle;

import common.util.FileDownloader;

import java.util.List;

public final class PublicKeyCallback extends BaseObserver {
    public final ApiSerivceFindPublicKeyListener listener;
    /**
     * When false, the key is only reported and not cached, so any key cached earlier stays in
     * place.
     */
    public final boolean saveKey;

    public PublicKeyCallback(ApiSerivceFindPublicKeyListener listener, boolean saveKey) {
        this.listener = listener;
        this.saveKey = saveKey;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        FileDownloader.notifyResult(error.code, error.message, "", this.listener);
    }

    @Override
    public void onNext(Object o) {
        List<PublicKeyBean> publicKeyBeanList = (List<PublicKeyBean>) o;
        if (publicKeyBeanList == null || publicKeyBeanList.isEmpty()) {
            FileDownloader.notifyResult(-1, "获取公钥失败", "", this.listener);
            return;
        }
        // Only the first element is read. A first entry with an empty or null key fails even if
        // later entries carry keys.
        String publicKeys = TextUtils.isEmpty(publicKeyBeanList.get(0).getPublicKey()) ? "" : publicKeyBeanList.get(0).getPublicKey();
        //缓存publicKey
        if (!TextUtils.isEmpty(publicKeys)) {
            if (saveKey) {
                CacheManager.put("publicKey", publicKeys);
            }
            FileDownloader.notifyResult(0, "获取公钥成功", publicKeys, this.listener);
        } else {
            FileDownloader.notifyResult(-1, "获取公钥失败", "", this.listener);
        }
    }
}
