/*
 * Stand-in for RecordService of the zlw RecorderLib (com.zlw.main.recorderlib.recorder); a
 * small working replacement, not the library. The library's is an Android Service; this one
 * is a plain class that drives RecordHelper in-process, so no manifest entry is needed.
 */
package com.zlw.main.recorderlib.recorder;

import android.content.Context;
import android.os.Environment;

import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the current RecordConfig and starts, pauses, resumes and stops recordings. A new
 * recording is written to &lt;recordDir&gt;/record_yyyyMMdd_HH_mm_ss&lt;extension&gt;; without a
 * recordDir the app's external Music folder (or its files folder) is used.
 */
public final class RecordService {

    private static RecordConfig currentConfig = new RecordConfig();

    private RecordService() {
    }

    public static void startRecording(Context context) {
        // The recording starts on the calling thread through RecordHelper, where the library sends
        // an Intent to start its Service; context only serves to pick the default folder.
        RecordHelper.getInstance().start(newFilePath(context), currentConfig);
    }

    public static void stopRecording(Context context) {
        // Here context is ignored, as it is in pauseRecording and resumeRecording: the call goes
        // straight to RecordHelper, where the library sends an Intent to its Service.
        RecordHelper.getInstance().stop();
    }

    public static void pauseRecording(Context context) {
        RecordHelper.getInstance().pause();
    }

    public static void resumeRecording(Context context) {
        RecordHelper.getInstance().resume();
    }

    /** Changes the output format; refused (false) while a recording is under way. */
    public static boolean changeFormat(RecordConfig.RecordFormat format) {
        if (getState() != RecordHelper.RecordState.IDLE) {
            return false;
        }
        currentConfig.setFormat(format);
        return true;
    }

    public static void changeRecordDir(String recordDir) {
        currentConfig.setRecordDir(recordDir);
    }

    public static RecordHelper.RecordState getState() {
        return RecordHelper.getInstance().getState();
    }

    public static void setRecordStateListener(RecordStateListener listener) {
        RecordHelper.getInstance().setRecordStateListener(listener);
    }

    public static void setRecordResultListener(RecordResultListener listener) {
        RecordHelper.getInstance().setRecordResultListener(listener);
    }

    public static void setRecordDataListener(RecordDataListener listener) {
        RecordHelper.getInstance().setRecordDataListener(listener);
    }

    public static void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        RecordHelper.getInstance().setRecordSoundSizeListener(listener);
    }

    private static String newFilePath(Context context) {
        String dir = currentConfig.getRecordDir();
        if (dir == null || dir.isEmpty()) {
            File music = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            dir = (music != null ? music : context.getFilesDir()).getAbsolutePath();
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date());
        return new File(dir, name + currentConfig.getFormat().getExtension()).getAbsolutePath();
    }
}
