/*
 * Throttles raw progress reports from ProgressInputStream and passes them to the abstract
 * onProgress with a computed speed. When called off the main thread, it also posts a start message
 * on the first report and a complete message at the end to HandlerProgressListener's main-thread
 * Handler. Every subclass must therefore extend HandlerProgressListener, or the casts fail.
 */
package app.progress;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

/**
 * 进度回调 - minInterval:为进度回调间隔时间, unit为毫秒
 */
public abstract class ProgressListener {
    /**
     * Time and byte count of the last forwarded report. Starting at 0 lets the first report pass
     * the interval check.
     */
    public long lastUpdateTime = 0;
    public long lastBytes = 0;
    public int minInterval = 100; // ms
    public boolean started;

    public final void updateProgress(long numBytes, long totalBytes, float percent) {
        // On the main thread no start message is sent and onStart is not called. started is still
        // set, so this block runs only once.
        if (!started) {
            // 子线程中通过主线程Handler通知开始
            HandlerProgressListener handlerListener = (HandlerProgressListener) this;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handlerListener.ensureHandler();
                Message message = handlerListener.handler.obtainMessage();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putLong("totalBytes", totalBytes);
                message.setData(bundle);
                handlerListener.handler.sendMessage(message);
            }
            started = true;
        }
        // The unknown-length signal skips throttling and is passed on with speed -1.
        if (numBytes == -1 && totalBytes == -1 && percent == -1) {
            onProgress(numBytes, totalBytes, percent, -1);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A report that comes less than minInterval after the last one is dropped unless it is the
        // final one, so the 100% report always gets through.
        if (currentTime - lastUpdateTime >= minInterval || numBytes == totalBytes || percent >= 1) {
            long interval = currentTime - lastUpdateTime;
            if (interval == 0) {
                interval += 1;
            }
            // Both operands are long, so this is integer division in bytes per millisecond: 5000
            // new bytes over 120 ms gives 41, not 41.67. A zero interval is first raised to 1 to
            // avoid dividing by zero.
            float speed = (numBytes - lastBytes) / interval;
            onProgress(numBytes, totalBytes, percent, speed);
            lastUpdateTime = System.currentTimeMillis();
            lastBytes = numBytes;
        }
        // Every report that meets this condition on a background thread posts another complete
        // message.
        if (numBytes == totalBytes || percent >= 1) {
            // 子线程中通过主线程Handler通知完成
            HandlerProgressListener handlerListener = (HandlerProgressListener) this;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handlerListener.ensureHandler();
                Message message = handlerListener.handler.obtainMessage();
                message.what = 3;
                handlerListener.handler.sendMessage(message);
            }
        }
    }

    public abstract void onProgress(long numBytes, long totalBytes, float percent, float speed);

}
