/*
 * Reports a message-detail response through FileDownloader.notifyResult. A bean that arrives gives
 * code 200, a null bean gives -1, and a network error gives its own code and message with null
 * data.
 */
package app.api;

import com.yz.szxt.listener.ApiSerivceGetMsgInfoListener;
import com.yz.szxt.model.GetMessageInfoBean;
import com.yz.szxt.retrofit.ExceptionHandle;

import common.util.FileDownloader;

public final class MessageDetailCallback extends BaseObserver {
    public final ApiSerivceGetMsgInfoListener listener;

    public MessageDetailCallback(ApiSerivceGetMsgInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        FileDownloader.notifyResult(error.code, error.message, null, this.listener);
    }

    @Override
    public void onNext(Object o) {
        GetMessageInfoBean bean = (GetMessageInfoBean) o;
        if (bean != null) {
            // Success here is code 200, not the 0 used by BindStatusCallback, so this listener
            // must check for 200.
            FileDownloader.notifyResult(200, "获取消息详情成功", bean, this.listener);
        } else {
            FileDownloader.notifyResult(-1, "获取消息详情失败", bean, this.listener);
        }
    }
}
