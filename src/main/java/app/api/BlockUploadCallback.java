package app.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yz.szxt.listener.ApiSerivceUploadFileForBlockListener;
import com.yz.szxt.model.UploadFileForBlockBean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * OkHttp calls these methods on its own thread, so the listener runs off the main thread.
 * requestId is echoed back so callers can tell uploads apart.
 */
public final class BlockUploadCallback implements Callback {
    public final int requestId;
    public final ApiSerivceUploadFileForBlockListener listener;

    public BlockUploadCallback(int requestId, ApiSerivceUploadFileForBlockListener listener) {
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
            // string() reads and closes the body, so it runs once. The HTTP status is not checked:
            // any non-empty body counts as success.
            String responseStr = responseBody.string();
            UploadFileForBlockBean obj = new Gson().fromJson(responseStr, UploadFileForBlockBean.class);
            if (!TextUtils.isEmpty(responseStr)) {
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
