/*
 * Audio input sources mapped to Android MediaRecorder source ids.
 */
package com.yz.szxt.model;

import android.media.MediaRecorder;

/**
 * 输入源枚举
 */
public enum AudioSource {
    // 从手机上的麦克风实时获取音频
    MIC,
    // 摄像机录制的音频获取
    CAMCORDER;

    public int getSource() {
        // Ordinal 1 (CAMCORDER) gives the camcorder source; any other position gives the
        // microphone.
        if (ordinal() != 1) {
            return MediaRecorder.AudioSource.MIC;
        }
        return MediaRecorder.AudioSource.CAMCORDER;
    }
}
