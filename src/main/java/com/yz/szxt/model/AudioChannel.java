/*
 * Recording channel layouts mapped to Android input channel masks.
 */
package com.yz.szxt.model;

import android.media.AudioFormat;

/**
 * 声道枚举
 */
public enum AudioChannel {
    // 双声道
    STEREO,
    // 单声道
    MONO;

    public int getChannel() {
        // Mapping rests on ordinal: position 1 (MONO) gives mono, any other gives stereo, so
        // reordering constants changes results.
        if (ordinal() != 1) {
            return AudioFormat.CHANNEL_IN_STEREO;
        }
        return AudioFormat.CHANNEL_IN_MONO;
    }
}
