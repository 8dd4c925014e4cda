/*
 * Passes each chunk of recorded audio data to the recording screen's wave view, and drops the
 * chunk while that view is null.
 */
package com.yz.szxt.listener;

import com.yz.szxt.activity.AudioRecorderActivity;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;

/**
 * The recorded sound, drawn by the recording screen's wave view.
 */
public class RecordDataCallback implements RecordDataListener {

    public final AudioRecorderActivity activity;

    public RecordDataCallback(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onData(byte[] data) {
        if (activity.audioView != null) {
            activity.audioView.setWaveData(data);
        }
    }
}
