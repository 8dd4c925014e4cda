/*
 * Listens to the recorder for the recording screen: state changes are ignored, and each error
 * message is shown as a short toast.
 */
package com.yz.szxt.listener;

import android.widget.Toast;

import com.yz.szxt.activity.AudioRecorderActivity;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

/**
 * The recorder's state for the recording screen; an error is shown to the user.
 */
public class RecordStateCallback implements RecordStateListener {

    public final AudioRecorderActivity activity;

    public RecordStateCallback(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChange(RecordHelper.RecordState state) {
    }

    @Override
    public void onError(String error) {
        // Posted through runOnUiThread, so the toast appears on the main thread whichever thread
        // reports the error, showing the recorder's own text.
        activity.runOnUiThread(() -> Toast.makeText(activity, error, Toast.LENGTH_SHORT).show());
    }
}
