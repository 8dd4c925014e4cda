/*
 * Sample rates in hertz, each value parsed from its constant's name.
 */
package com.yz.szxt.model;

/**
 * 采样频率枚举
 */
public enum AudioSampleRate {
    HZ_48000,
    HZ_44100,
    HZ_32000,
    HZ_22050,
    HZ_16000,
    HZ_11025,
    HZ_8000;

    public int getSampleRate() {
        // HZ_22050 yields 22050; a constant not shaped HZ_<digits> makes this throw
        // NumberFormatException.
        return Integer.parseInt(name().replace("HZ_", ""));
    }
}
