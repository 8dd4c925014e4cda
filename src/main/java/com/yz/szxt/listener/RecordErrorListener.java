/*
 * Receives the finished recording and either hands its absolute path to
 * AudioRecorderActivity.finishWithPath or shows a short failure toast over the recording screen.
 */
package com.yz.szxt.listener;

import android.widget.Toast;

import com.yz.szxt.activity.AudioRecorderActivity;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;

/**
 * The recorder's result: the saved file goes back to the page's screen (finishWithPath); a
 * missing or empty file is reported as a failed recording.
 */
public class RecordErrorListener implements RecordResultListener {

    public final AudioRecorderActivity activity;

    public RecordErrorListener(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(File result) {
        // A null file, a file that no longer exists and a zero-byte file all count as a failed
        // recording.
        if (result == null || !result.exists() || result.length() == 0) {
            // The toast is posted through runOnUiThread, so it is shown on the main thread
            // whichever thread delivers the result.
            activity.runOnUiThread(() -> Toast.makeText(activity, "录音失败", Toast.LENGTH_SHORT).show());
        } else {
            AudioRecorderActivity.finishWithPath(activity, result.getAbsolutePath());
        }
    }
}
