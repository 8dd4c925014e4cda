/*
 * Wraps an OkHttp ResponseBody so that reading its content reports progress to a ProgressListener.
 * The content type and length still come from the wrapped body.
 */
package app.progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public final ResponseBody responseBody;
    public final ProgressListener listener;
    /**
     * Kept so that close() can close the wrapping source. It stays null until source() is called
     * with a listener.
     */
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }


    @Override
    public BufferedSource source() {
        // Without a listener, the original source is returned unwrapped.
        if (listener == null) {
            return responseBody.source();
        }

        // 重新封装source，通过拦截流回调读取进度
        Source source = Okio.source(new ProgressInputStream(
                responseBody.source().inputStream(), listener, contentLength()));// 自定义拦截流
        // Each call builds a fresh wrapper over the wrapped body's stream and replaces the stored
        // one. A contentLength() of -1 makes the stream report unknown progress.
        bufferedSource = Okio.buffer(source);
        return bufferedSource;
    }

    @Override
    public void close() {

        // Closes the source built in source(), then the wrapped body; a failure is printed, not thrown.
        if (bufferedSource != null) {
            try {
                bufferedSource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The wrapped body is closed even when closing the buffer failed.
        responseBody.close();

    }
}
