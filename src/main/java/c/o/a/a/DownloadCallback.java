/*
 * Passes the bundle download's events to WebUpdateActivity. On success it sets the state and
 * queues the unzip; on failure it shows the reason and enables the action button again. The Call
 * is stored on the activity so the download can be stopped later.
 */
package c.o.a.a;

import android.os.Message;

import com.yz.szxt.activity.WebUpdateActivity;
import com.yz.szxt.listener.ApiSerivceDownLoadWebFileListener;

import app.util.ToastUtil;
import okhttp3.Call;

/**
 * The web bundle download's progress and end, sent to WebUpdateActivity's handler (0 percent,
 * 2 start unzipping); the running call is handed over so that cancel can stop it.
 */
public class DownloadCallback implements ApiSerivceDownLoadWebFileListener {

    public final WebUpdateActivity activity;

    public DownloadCallback(WebUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float percent) {
        Message message = activity.updateHandler.obtainMessage(0);
        // arg1 is percent × 100 with the fraction cut off; for example, 0.437 gives 43.
        message.arg1 = (int) (percent * 100);
        activity.updateHandler.sendMessage(message);
    }

    @Override
    public void onDownStatus(int code, String ex) {
        if (code == 0) {
            // updateState is set before the message is queued, so the handler already sees 1 when
            // it handles message 2.
            activity.updateState = 1;
            activity.updateHandler.sendEmptyMessage(2);
        } else {
            // Views are changed on the UI thread. The failure text replaces the status line, and
            // the button can be pressed again.
            activity.runOnUiThread(() -> {
                activity.statusText.setText(ex);
                activity.actionButton.setEnabled(true);
            });
            ToastUtil.showToast(ex);
        }
    }

    @Override
    public void call(Call downloadCall) {
        activity.downloadCall = downloadCall;
    }
}
