/*
 * Handles a raw OkHttp upload call and turns its outcome into a listener call tagged with
 * requestId. A transport failure, a missing body, a non-success HTTP status or a body that parses
 * to null reports -1 with no data. A parsed UploadFileBean reports 0. Each listener call is
 * skipped when the listener is null.
 */
package app.api;

import com.google.gson.Gson;
import com.yz.szxt.listener.ApiSerivceUploadFileListener;
import com.yz.szxt.model.UploadFileBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public final class UploadFileCallback implements Callback {
    /**
     * Passed back unchanged in every result, so one listener can tell its uploads apart.
     */
    public final int requestId;
    public final ApiSerivceUploadFileListener listener;

    public UploadFileCallback(int requestId, ApiSerivceUploadFileListener listener) {
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (this.listener != null) {
            this.listener.onResult(requestId, -1, "上传失败", null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final ResponseBody responseBody = response.body();
        if (null == responseBody) {
            if (this.listener != null) {
                this.listener.onResult(requestId, -1, "上传失败", null);
            }
            return;

        } else {
            // string() reads and closes the body, so it runs once. An error status is a failure.
            String responseStr = responseBody.string();
            // Gson returns null for an empty body, which lands in the failure branch. Malformed
            // JSON throws from fromJson instead of reporting -1.
            UploadFileBean obj = response.isSuccessful() ? new Gson().fromJson(responseStr, UploadFileBean.class) : null;
            if (obj != null) {
                if (this.listener != null) {
                    this.listener.onResult(requestId, 0, "上传成功", obj);
                }
            } else {
                if (this.listener != null) {
                    this.listener.onResult(requestId, -1, "上传失败", null);
                }
            }
        }
    }
}
