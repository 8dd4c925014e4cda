/*
 * Keeps the latest loudness value the recorder reports in soundSize, each report overwriting the
 * one before.
 */
package com.yz.szxt.listener;

import com.yz.szxt.activity.AudioRecorderActivity;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

/**
 * The recording's loudness, kept by the recording screen.
 */
public class RecordVolumeListener implements RecordSoundSizeListener {

    public final AudioRecorderActivity activity;
    /**
     * Last reported value; 0 until the first report arrives.
     */
    public int soundSize;

    public RecordVolumeListener(AudioRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoundSize(int soundSize) {
        this.soundSize = soundSize;
    }
}
