/*
 * Stand-in for a listener of the zlw RecorderLib (com.zlw.main.recorderlib.recorder.listener);
 * a small working replacement, not the library.
 */
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

/** Called on the main thread when the recorder's state changes or it fails. */
public interface RecordStateListener {
    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
