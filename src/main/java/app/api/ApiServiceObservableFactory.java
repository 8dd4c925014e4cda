/*
 * Starts one OkHttp download per call and reports to a single listener. download builds a
 * DownloadTask. The task makes a client whose network interceptor wraps each response body in a
 * ProgressResponseBody that feeds the task's DownloadProgressListener. It gives the Call to the
 * listener before enqueueing it, and then, as the Callback, copies the body to filePath. Every
 * path ends in exactly one onDownStatus.
 */
package app.api;

import com.yz.szxt.listener.ApiSerivceDownLoadWebFileListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import app.progress.HandlerProgressListener;
import app.progress.ProgressResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file while its listener follows the percent; 0 through onDownStatus when the file is
 * complete, -1 with the reason otherwise.
 */
public class ApiServiceObservableFactory {

    public final ApiSerivceDownLoadWebFileListener mListener;

    public ApiServiceObservableFactory(ApiSerivceDownLoadWebFileListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the call after it has been enqueued; the listener has already received it through
     * call().
     */
    public Call download(String url, String filePath) {
        return new DownloadTask(this, url, filePath).start();
    }

    public static class DownloadTask implements Callback {
        public final ApiServiceObservableFactory factory;
        public final String url;
        public final String filePath;

        public DownloadTask(ApiServiceObservableFactory factory, String url, String filePath) {
            this.factory = factory;
            this.url = url;
            this.filePath = filePath;
        }

        public Call start() {
            DownloadProgressListener progressListener = new DownloadProgressListener(this);
            // A new client is built for each download, so the timeouts and the progress
            // interceptor apply to this request alone.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addNetworkInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        // This is a network interceptor, so the wrapped body is the one onResponse
                        // reads, and progress follows the bytes as they are copied to disk.
                        return response.newBuilder().body(new ProgressResponseBody(response.body(), progressListener)).build();
                    })
                    .build();
            Call call = client.newCall(new Request.Builder().url(url).build());
            // The call is handed over before enqueue, so whoever holds it can cancel it from the
            // start.
            if (factory.mListener != null) {
                factory.mListener.call(call);
            }
            call.enqueue(this);
            return call;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (factory.mListener != null) {
                // Cancelled calls also end up here. isCanceled picks the cancel message over the
                // plain failure message.
                factory.mListener.onDownStatus(-1, call.isCanceled() ? "下载已取消" : "下载失败");
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // A non-2xx answer, or one with no body, is closed and reported through onFailure, so
            // it ends in a -1 like a network error does.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            File file = new File(filePath);
            File parent = file.getParentFile();
            // Missing folders are created first. If a folder cannot be made, opening the stream
            // below throws and the catch reports the failure.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Copies in 8 KB chunks. Try-with-resources closes both streams before the catch runs.
            // A failed copy deletes the partial file and reports -1.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                file.delete();
                onFailure(call, e);
                return;
            }
            // This line is reached only after a complete copy, so code 0 always comes with a whole
            // file at filePath.
            if (factory.mListener != null) {
                factory.mListener.onDownStatus(0, filePath);
            }
        }

        /**
         * Holds its task. All its progress handling comes from HandlerProgressListener, because
         * nothing is overridden here.
         */
        public static class DownloadProgressListener extends HandlerProgressListener {
            public final DownloadTask task;

            public DownloadProgressListener(DownloadTask task) {
                this.task = task;
            }
        }
    }
}
