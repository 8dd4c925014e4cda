/*
 * OkHttp callback for one multipart upload. It reports to its listener either 0 with the parsed
 * bean, or -1 with no bean.
 */
package app.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yz.szxt.listener.ApiSerivceUploadFileForBlockListener;
import com.yz.szxt.model.UploadFileForBlockBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The multipart upload's answer, as UploadFileCallback gives the raw upload's: a non-empty body
 * with a success status is the server's UploadFileForBlockBean; requestId tells uploads apart.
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
        listener.onResult(requestId, -1, "上传失败", null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the body once and closes it. A missing body counts as empty text.
        String text = response.body() == null ? "" : response.body().string();
        if (TextUtils.isEmpty(text) || !response.isSuccessful()) {
            // The null exception is not read: onFailure reports -1 with no bean whatever it gets.
            onFailure(call, null);
        } else {
            // Parsing runs on OkHttp's callback thread. JSON that Gson cannot read throws out of
            // onResponse, so the listener gets no -1 for it.
            listener.onResult(requestId, 0, "上传成功", new Gson().fromJson(text, UploadFileForBlockBean.class));
        }
    }
}
