/*
 * Delivers download progress on the main thread. When onProgress runs on the main thread, the
 * percent goes straight to the download listener; otherwise it is posted to a Handler bound to the
 * main Looper. That Handler also turns start messages (what 1) and complete messages (what 3) into
 * onStart and onComplete. Every instance must be an
 * ApiServiceObservableFactory.DownloadTask.DownloadProgressListener, or the cast used to reach the
 * factory's mListener throws.
 */
package app.progress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.api.ApiServiceObservableFactory;

import com.yz.szxt.listener.ApiSerivceDownLoadWebFileListener;

/**
 * handler更新进度
 */

public abstract class HandlerProgressListener extends ProgressListener {

    /**
     * Created lazily by ensureHandler and stays null until the first message sent from a
     * background thread.
     */
    public Handler handler;

    public final void ensureHandler() {
        if (handler != null) return;
        // The lock is the class object, so all instances share it, though each instance gets its
        // own Handler. The second null check stops two threads that both passed the first check
        // from building two Handlers.
        synchronized (HandlerProgressListener.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg == null) {
                            return;
                        }

                        // Codes 1, 2 and 3 mean start, progress and complete, and any other code
                        // is ignored. A start or progress message without a Bundle is dropped.
                        switch (msg.what) {
                            case 1: // start
                            {
                                Bundle bundle = msg.getData();
                                if (bundle == null) {
                                    return;
                                }
                                long totalBytes = bundle.getLong("totalBytes");
                                onStart(totalBytes);
                                break;
                            }

                            case 2: // progress
                            {
                                Bundle bundle = msg.getData();
                                if (bundle == null) {
                                    return;
                                }
                                float percent = bundle.getFloat("percent");
                                ApiSerivceDownLoadWebFileListener mListener = ((ApiServiceObservableFactory.DownloadTask.DownloadProgressListener) HandlerProgressListener.this).task.factory.mListener;
                                if (mListener != null) {
                                    mListener.onProgress(percent);
                                }
                                break;
                            }

                            case 3: // complete
                            {
                                onComplete();
                                break;
                            }
                        }
                    }
                };
            }
        }
    }

    /**
     * Empty hooks that subclasses override to react to the start, which receives the total length,
     * and to completion.
     */
    public void onStart(long totalBytes) {

    }

    public void onComplete() {

    }

    @Override
    public final void onProgress(long numBytes, long totalBytes, float percent, float speed) {
        // On the main thread there is no Handler hop, and only the percent is passed on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            //主线程
            ApiSerivceDownLoadWebFileListener mListener = ((ApiServiceObservableFactory.DownloadTask.DownloadProgressListener) this).task.factory.mListener;
            if (mListener != null) {
                mListener.onProgress(percent);
            }
        } else {
            ensureHandler();
            Message message = handler.obtainMessage();
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putLong("numBytes", numBytes);
            bundle.putLong("totalBytes", totalBytes);
            bundle.putFloat("percent", percent);
            bundle.putFloat("speed", speed);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

}
