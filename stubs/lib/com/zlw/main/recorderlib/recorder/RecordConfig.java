/*
 * Stand-in for RecordConfig of the zlw RecorderLib (com.zlw.main.recorderlib.recorder); a
 * small working replacement, not the library.
 */
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

import java.io.Serializable;

/**
 * How to record: output format, channel layout (AudioFormat.CHANNEL_IN_MONO or
 * CHANNEL_IN_STEREO), sample rate in Hz and the folder for the files. Samples are 16-bit PCM.
 */
public class RecordConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum RecordFormat {
        MP3(".mp3"),
        WAV(".wav"),
        PCM(".pcm");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private RecordFormat format = RecordFormat.WAV;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int sampleRate = 16000;
    private String recordDir;

    public RecordConfig() {
    }

    public RecordConfig(RecordFormat format, int channelConfig, int sampleRate) {
        this.format = format;
        this.channelConfig = channelConfig;
        this.sampleRate = sampleRate;
    }

    public RecordFormat getFormat() {
        return format;
    }

    public RecordConfig setFormat(RecordFormat format) {
        this.format = format;
        return this;
    }

    /** 2 for CHANNEL_IN_STEREO, otherwise 1. */
    public int getChannelCount() {
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public RecordConfig setRecordDir(String recordDir) {
        this.recordDir = recordDir;
        return this;
    }

    RecordConfig copy() {
        RecordConfig copy = new RecordConfig(format, channelConfig, sampleRate);
        copy.recordDir = recordDir;
        return copy;
    }
}
