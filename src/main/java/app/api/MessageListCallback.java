/*
 * Forwards a message-list response to the listener through FileDownloader.notifyResult. A network
 * error passes through its own code and message with null data.
 */
package app.api;

import com.yz.szxt.listener.ApiSerivceGetMessListListener;
import com.yz.szxt.model.BaseResult;
import com.yz.szxt.model.MessageListBean;
import com.yz.szxt.retrofit.ExceptionHandle;

import common.util.FileDownloader;

import java.util.List;

public final class MessageListCallback extends BaseObserver {
    public final ApiSerivceGetMessListListener listener;

    public MessageListCallback(ApiSerivceGetMessListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable error) {
        FileDownloader.notifyResult(error.code, error.message, null, this.listener);
    }

    @Override
    public void onNext(Object o) {
        BaseResult<List<MessageListBean>> baseResult = (BaseResult<List<MessageListBean>>) o;
        // The server's own code is forwarded with the list and a fixed success text. The listener
        // must judge success from the code, not the message, and the list may be null.
        FileDownloader.notifyResult(baseResult.getCode(), "获取消息列表成功", baseResult.getData(), this.listener);
    }
}
