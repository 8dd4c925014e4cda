/*
 * Caches the user-information response under "queryByUser" in CacheManager, then reports it as
 * code 0 through FileDownloader.notifyResult. A network error forwards its code and message with
 * null data.
 */
package app.api;

import lib.cache.CacheManager;

import com.yz.szxt.listener.ApiSerivceGetUserInfoListener;
import com.yz.szxt.model.QueryByUser;
import com.yz.szxt.retrofit.ExceptionHandle;

import common.util.FileDownloader;

public final class UserInfoCallback extends BaseObserver {
    public final ApiSerivceGetUserInfoListener listener;

    public UserInfoCallback(ApiSerivceGetUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        FileDownloader.notifyResult(error.code, error.message, null, this.listener);
    }

    @Override
    public void onNext(Object o) {
        QueryByUser queryByUser = (QueryByUser) o;
        // The bean is cached before the listener runs, with no check on its content, so a listener
        // that reads the cache finds it there.
        CacheManager.put("queryByUser", queryByUser);

        FileDownloader.notifyResult(0, "获取用户信息成功", queryByUser, this.listener);
    }

}
