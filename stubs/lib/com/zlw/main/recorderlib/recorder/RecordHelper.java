/*
 * Stand-in for RecordHelper of the zlw RecorderLib (com.zlw.main.recorderlib.recorder); a
 * small working replacement, not the library. The microphone is not used: the "recording" is
 * quiet generated noise, produced in real time on a background thread, so files grow with the
 * time spent recording and are valid WAV / MP3 (silent frames) / raw PCM files.
 */
package com.zlw.main.recorderlib.recorder;

import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import com.zlw.main.recorderlib.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * Runs one recording at a time: start (from IDLE) → RECORDING ⇄ PAUSE → stop → STOP, then the
 * file is written and FINISH is reported with the file, after which the helper is IDLE again.
 * All listeners are called on the main thread.
 */
public class RecordHelper {

    private static final String TAG = "RecordHelper";
    private static final long BLOCK_MILLIS = 100;
    /** Peak amplitude of the generated noise (of 32767): a quiet room. */
    private static final int NOISE_AMPLITUDE = 60;

    public enum RecordState {
        IDLE, RECORDING, PAUSE, STOP, FINISH
    }

    private static final RecordHelper INSTANCE = new RecordHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private volatile RecordStateListener stateListener;
    private volatile RecordResultListener resultListener;
    private volatile RecordDataListener dataListener;
    private volatile RecordSoundSizeListener soundSizeListener;

    private RecordHelper() {
    }

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        this.dataListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        this.soundSizeListener = listener;
    }

    /** Starts recording into filePath with a copy of config; ignored unless IDLE. */
    public synchronized void start(String filePath, RecordConfig config) {
        if (state != RecordState.IDLE) {
            Logger.e(TAG, "状态异常当前状态： %s", state.name());
            return;
        }
        final RecordConfig recordConfig = config.copy();
        final File result = new File(filePath);
        final File pcm = new File(filePath + ".tmp");
        File dir = result.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            notifyError("无法创建录音目录：" + dir);
            return;
        }
        setState(RecordState.RECORDING);
        Thread worker = new Thread(() -> record(recordConfig, pcm, result), "RecordHelper");
        worker.start();
        Logger.i(TAG, "开始录音：%s", filePath);
    }

    public synchronized void pause() {
        if (state != RecordState.RECORDING) {
            Logger.e(TAG, "状态异常当前状态： %s", state.name());
            return;
        }
        setState(RecordState.PAUSE);
    }

    public synchronized void resume() {
        if (state != RecordState.PAUSE) {
            Logger.e(TAG, "状态异常当前状态： %s", state.name());
            return;
        }
        setState(RecordState.RECORDING);
    }

    /** Ends the recording; the file follows through the result listener. */
    public synchronized void stop() {
        if (state != RecordState.RECORDING && state != RecordState.PAUSE) {
            Logger.e(TAG, "状态异常当前状态： %s", state.name());
            return;
        }
        setState(RecordState.STOP);
    }

    private void setState(RecordState newState) {
        state = newState;
        final RecordStateListener listener = stateListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onStateChange(newState));
        }
    }

    private void notifyError(String error) {
        Logger.e(TAG, error);
        final RecordStateListener listener = stateListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onError(error));
        }
    }

    // ------------------------------------------------------------------ worker

    private void record(RecordConfig config, File pcm, File result) {
        int channels = config.getChannelCount();
        int sampleRate = config.getSampleRate();
        Random random = new Random();
        long pcmBytes = 0;
        try {
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(pcm))) {
                long last = System.nanoTime();
                double pendingFrames = 0;
                while (true) {
                    try {
                        Thread.sleep(BLOCK_MILLIS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    long now = System.nanoTime();
                    RecordState current = state;
                    if (current == RecordState.RECORDING) {
                        pendingFrames += sampleRate * ((now - last) / 1e9);
                        int frames = (int) pendingFrames;
                        pendingFrames -= frames;
                        // The samples here are random noise sized by the time elapsed, where the
                        // library reads them from the microphone through Android's AudioRecord.
                        byte[] block = noise(random, frames * channels);
                        out.write(block);
                        pcmBytes += block.length;
                        deliver(block);
                    }
                    last = now;
                    if (current == RecordState.STOP || Thread.currentThread().isInterrupted()) {
                        break;
                    }
                }
            }
            switch (config.getFormat()) {
                case WAV:
                    writeWav(pcm, result, pcmBytes, sampleRate, channels);
                    break;
                case MP3:
                    // Only silent frames sized from the PCM sample count are written here, where
                    // the library encodes the recorded PCM to MP3 with LAME.
                    writeSilentMp3(result, pcmBytes / 2 / channels, sampleRate, channels);
                    break;
                case PCM:
                default:
                    copy(pcm, result, 0);
                    break;
            }
            pcm.delete();
            final RecordResultListener listener = resultListener;
            if (listener != null) {
                mainHandler.post(() -> listener.onResult(result));
            }
            setState(RecordState.FINISH);
            Logger.i(TAG, "录音结束：%s", result.getAbsolutePath());
        } catch (IOException e) {
            pcm.delete();
            notifyError("录音失败：" + e.getMessage());
        }
        state = RecordState.IDLE;
    }

    /** samples random 16-bit little-endian values within ±NOISE_AMPLITUDE. */
    private static byte[] noise(Random random, int samples) {
        byte[] block = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            int value = random.nextInt(2 * NOISE_AMPLITUDE + 1) - NOISE_AMPLITUDE;
            block[2 * i] = (byte) value;
            block[2 * i + 1] = (byte) (value >> 8);
        }
        return block;
    }

    private void deliver(byte[] block) {
        final RecordDataListener data = dataListener;
        if (data != null) {
            mainHandler.post(() -> data.onData(block));
        }
        final RecordSoundSizeListener sound = soundSizeListener;
        if (sound != null) {
            int db = soundSize(block);
            mainHandler.post(() -> sound.onSoundSize(db));
        }
    }

    /** Loudness of a PCM block: 20·log10 of its RMS sample value, clamped to 0..100. */
    private static int soundSize(byte[] block) {
        int samples = block.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short value = (short) ((block[2 * i] & 0xff) | (block[2 * i + 1] << 8));
            sum += (double) value * value;
        }
        double rms = Math.sqrt(sum / samples);
        return rms < 1 ? 0 : (int) Math.min(100, 20 * Math.log10(rms));
    }

    // ------------------------------------------------------------------ file formats

    private static void copy(File from, File to, int headerSpace) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(from));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(to, headerSpace > 0))) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static void writeWav(File pcm, File wav, long dataBytes, int sampleRate, int channels) throws IOException {
        int byteRate = sampleRate * channels * 2;
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putLe(header, 4, 36 + dataBytes, 4);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putLe(header, 16, 16, 4);
        putLe(header, 20, 1, 2);
        putLe(header, 22, channels, 2);
        putLe(header, 24, sampleRate, 4);
        putLe(header, 28, byteRate, 4);
        putLe(header, 32, channels * 2, 2);
        putLe(header, 34, 16, 2);
        putAscii(header, 36, "data");
        putLe(header, 40, dataBytes, 4);
        try (OutputStream out = new FileOutputStream(wav)) {
            out.write(header);
        }
        copy(pcm, wav, header.length);
    }

    private static void putAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putLe(byte[] target, int offset, long value, int size) {
        for (int i = 0; i < size; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /**
     * Writes an MPEG audio layer III stream of silent frames lasting samplesPerChannel samples:
     * MPEG-1 at 128 kbit/s for 32/44.1/48 kHz, MPEG-2 (16/22.05/24 kHz) and MPEG-2.5
     * (8/11.025/12 kHz) at 64 kbit/s; other rates are written as 44.1 kHz. Each frame is a
     * header followed by zeros, which decodes to silence.
     */
    private static void writeSilentMp3(File mp3, long samplesPerChannel, int sampleRate, int channels) throws IOException {
        int versionBits;
        int rateIndex;
        switch (sampleRate) {
            case 48000: versionBits = 3; rateIndex = 1; break;
            case 32000: versionBits = 3; rateIndex = 2; break;
            case 22050: versionBits = 2; rateIndex = 0; break;
            case 24000: versionBits = 2; rateIndex = 1; break;
            case 16000: versionBits = 2; rateIndex = 2; break;
            case 11025: versionBits = 0; rateIndex = 0; break;
            case 12000: versionBits = 0; rateIndex = 1; break;
            case 8000: versionBits = 0; rateIndex = 2; break;
            default: versionBits = 3; rateIndex = 0; sampleRate = 44100; break;
        }
        boolean mpeg1 = versionBits == 3;
        int bitrate = mpeg1 ? 128000 : 64000;
        int bitrateIndex = mpeg1 ? 9 : 8;
        int samplesPerFrame = mpeg1 ? 1152 : 576;
        int frameLength = (mpeg1 ? 144 : 72) * bitrate / sampleRate;
        byte[] frame = new byte[frameLength];
        frame[0] = (byte) 0xFF;
        // Sync bits, version, layer III, no CRC.
        frame[1] = (byte) (0xE0 | (versionBits << 3) | (1 << 1) | 1);
        frame[2] = (byte) ((bitrateIndex << 4) | (rateIndex << 2));
        // Channel mode: 3 is mono, 0 is stereo.
        frame[3] = (byte) ((channels == 1 ? 3 : 0) << 6);
        long frames = (samplesPerChannel + samplesPerFrame - 1) / samplesPerFrame;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3))) {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
    }
}
