/*
 * Stand-in for RecordManager of the zlw RecorderLib (com.zlw.main.recorderlib); a small
 * working replacement, not the library.
 */
package com.zlw.main.recorderlib;

import android.app.Application;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.RecordService;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import com.zlw.main.recorderlib.utils.Logger;

/**
 * The recorder's entry point: init once with the Application, set the format, folder and
 * listeners, then start / pause / resume / stop. Calls before init are logged and ignored.
 */
public class RecordManager {

    private static final String TAG = "RecordManager";
    private static final RecordManager INSTANCE = new RecordManager();

    private Application context;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.context = application;
        Logger.isShowLog = showLog;
    }

    public void start() {
        if (context == null) {
            Logger.e(TAG, "未进行初始化");
            return;
        }
        Logger.i(TAG, "start...");
        RecordService.startRecording(context);
    }

    public void stop() {
        if (context == null) {
            Logger.e(TAG, "未进行初始化");
            return;
        }
        RecordService.stopRecording(context);
    }

    public void pause() {
        if (context == null) {
            Logger.e(TAG, "未进行初始化");
            return;
        }
        RecordService.pauseRecording(context);
    }

    public void resume() {
        if (context == null) {
            Logger.e(TAG, "未进行初始化");
            return;
        }
        RecordService.resumeRecording(context);
    }

    public RecordHelper.RecordState getState() {
        return RecordService.getState();
    }

    public boolean changeFormat(RecordConfig.RecordFormat format) {
        return RecordService.changeFormat(format);
    }

    public void changeRecordDir(String recordDir) {
        RecordService.changeRecordDir(recordDir);
    }

    public void setRecordStateListener(RecordStateListener listener) {
        RecordService.setRecordStateListener(listener);
    }

    public void setRecordResultListener(RecordResultListener listener) {
        RecordService.setRecordResultListener(listener);
    }

    public void setRecordDataListener(RecordDataListener listener) {
        RecordService.setRecordDataListener(listener);
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        RecordService.setRecordSoundSizeListener(listener);
    }
}
