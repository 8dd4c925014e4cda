/*
 * Reports the outcome of a message status update through FileDownloader.notifyResult, without
 * passing any data.
 */
package app.api;

import com.yz.szxt.listener.ApiSerivceUpdateMsgInfoListener;
import com.yz.szxt.model.BaseResult;
import com.yz.szxt.retrofit.ExceptionHandle;

import common.util.FileDownloader;

public final class UpdateMessageStatusCallback extends BaseObserver {
    public final ApiSerivceUpdateMsgInfoListener listener;

    public UpdateMessageStatusCallback(ApiSerivceUpdateMsgInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        FileDownloader.notifyResult(error.code, error.message, this.listener);
    }

    @Override
    public void onNext(Object o) {
        BaseResult<String> baseResult = (BaseResult<String>) o;
        // The server's code is forwarded as it is, together with the fixed success text. A non-200
        // code therefore arrives with the success text, and the listener must read the code.
        FileDownloader.notifyResult(baseResult.getCode(), "更新消息状态成功", this.listener);
    }
}
