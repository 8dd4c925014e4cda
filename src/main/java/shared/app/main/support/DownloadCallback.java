/*
 * Relays download events for a meeting file as Messages to the activity's progressHandler, with
 * the percent in arg1, and finishes on the activity's handler. The activity owns both handlers and
 * the dialog. The running Call passed to call is ignored, and nothing from it is kept.
 */
package shared.app.main.support;

import android.os.Message;

import com.yz.szxt.activity.MeetingActivity;
import com.yz.szxt.listener.ApiSerivceDownLoadWebFileListener;

import okhttp3.Call;

/**
 * Drives the meeting file's progress row (progressHandler: 0 downloading, 1 failed, 2 success) and opens
 * the file once it is complete.
 */
public class DownloadCallback implements ApiSerivceDownLoadWebFileListener {

    public final MeetingActivity activity;
    public final String filePath;

    public DownloadCallback(MeetingActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onProgress(float percent) {
        // The value is multiplied by 100 and truncated, so 0.456 sends 45.
        send(0, (int) (percent * 100));
    }

    /**
     * Posted to the main thread so that it comes after the percent updates still queued there;
     * the "processing" dialog closes either way.
     */
    @Override
    public void onDownStatus(int code, String ex) {
        activity.handler.post(() -> {
            activity.dismissProgressDialog();
            if (code == 0) {
                send(2, 100);
                // The file is opened only after the success message has been queued.
                activity.openFile(filePath);
            } else {
                send(1, 0);
            }
        });
    }

    @Override
    public void call(Call downloadCall) {
    }

    public void send(int what, int percent) {
        Message message = activity.progressHandler.obtainMessage(what);
        message.arg1 = percent;
        activity.progressHandler.sendMessage(message);
    }
}
