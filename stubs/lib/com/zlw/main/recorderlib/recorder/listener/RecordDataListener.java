/*
 * Stand-in for a listener of the zlw RecorderLib (com.zlw.main.recorderlib.recorder.listener);
 * a small working replacement, not the library.
 */
package com.zlw.main.recorderlib.recorder.listener;

/** Called on the main thread with each block of recorded 16-bit little-endian PCM. */
public interface RecordDataListener {
    void onData(byte[] data);
}
