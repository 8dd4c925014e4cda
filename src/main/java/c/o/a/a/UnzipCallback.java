/*
 * Unzip listener bound to one WebUpdateActivity and the folder the bundle unpacks into. webDir
 * becomes the stored page address once the unzip succeeds.
 */
package c.o.a.a;

import android.os.Message;

import com.leo618.zip.IZipCallback;
import com.yz.szxt.R;
import com.yz.szxt.activity.WebUpdateActivity;
import com.yz.szxt.application.MyApplication;

import lib.cache.CacheManager;

/**
 * Installs the unpacked web bundle: the percent goes to WebUpdateActivity's handler (1); once
 * done the bundle's folder and version are stored, so the pages open from it, and the screen
 * shows it installed (3); a failed unzip leaves 取消 usable, as a failed download does.
 */
public class UnzipCallback implements IZipCallback {

    public final WebUpdateActivity activity;
    public final String webDir;

    public UnzipCallback(WebUpdateActivity activity, String webDir) {
        this.activity = activity;
        this.webDir = webDir;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int percentDone) {
        Message message = activity.updateHandler.obtainMessage(1);
        message.arg1 = percentDone;
        activity.updateHandler.sendMessage(message);
    }

    @Override
    public void onFinish(boolean success) {
        // On failure nothing is written to the cache, so the previously stored folder, bean and
        // version remain.
        if (!success) {
            activity.runOnUiThread(() -> {
                activity.statusText.setText("安装失败");
                activity.actionButton.setText(R.string.app_cancel);
                activity.actionButton.setEnabled(true);
            });
            return;
        }
        // All three values are stored before updateState becomes 2 and message 3 is sent, so the
        // handler finds the new folder, bean and version already in place.
        CacheManager.put("loadWebViewFilePath", MyApplication.instance.getCacheHelper().buildWwwUrl(webDir));
        // The whole bean is stored, and its version is also stored under its own key.
        CacheManager.put("UploadWebFileBean", activity.updateBean);
        CacheManager.put("webVersionCode", activity.updateBean.getVersion());
        activity.updateState = 2;
        activity.updateHandler.sendEmptyMessage(3);
    }
}
