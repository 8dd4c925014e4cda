/*
 * Stand-in for a listener of the zlw RecorderLib (com.zlw.main.recorderlib.recorder.listener);
 * a small working replacement, not the library.
 */
package com.zlw.main.recorderlib.recorder.listener;

/** Called on the main thread about every 100 ms with the loudness of the input, 0..100 dB. */
public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
