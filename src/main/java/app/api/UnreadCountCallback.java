/*
 * Reports per-module unread counts through FileDownloader.notifyResult. A network error passes
 * through its own code and message with null data.
 */
package app.api;

import com.yz.szxt.listener.ApiSerivceGetModulesUnReadCountListener;
import com.yz.szxt.model.BaseResult;
import com.yz.szxt.model.GetModulesUnReadCountItemBean;
import com.yz.szxt.retrofit.ExceptionHandle;

import common.util.FileDownloader;

import java.util.List;

public final class UnreadCountCallback extends BaseObserver {
    public final ApiSerivceGetModulesUnReadCountListener listener;

    public UnreadCountCallback(ApiSerivceGetModulesUnReadCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        FileDownloader.notifyResult(error.code, error.message, null, this.listener);
    }

    @Override
    public void onNext(Object o) {
        BaseResult<List<GetModulesUnReadCountItemBean>> baseResult = (BaseResult<List<GetModulesUnReadCountItemBean>>) o;
        // An empty list fails just like a null result, a non-200 code or missing data, so the
        // listener gets -1 and null rather than code 0 with no items. Success is reported as 0,
        // not the server's 200.
        if (baseResult == null || baseResult.getCode() != 200 || baseResult.getData() == null || baseResult.getData().isEmpty()) {
            FileDownloader.notifyResult(-1, "获取未读信息失败", null, this.listener);
            return;
        }
        List<GetModulesUnReadCountItemBean> list = baseResult.getData();
        FileDownloader.notifyResult(0, "获取未读信息成功", list, this.listener);
    }
}
