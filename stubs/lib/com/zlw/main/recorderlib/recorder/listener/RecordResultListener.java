/*
 * Stand-in for a listener of the zlw RecorderLib (com.zlw.main.recorderlib.recorder.listener);
 * a small working replacement, not the library.
 */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

/** Called on the main thread with the finished recording file. */
public interface RecordResultListener {
    void onResult(File result);
}
