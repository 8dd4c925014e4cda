/*
 * Renders recorded audio loudness as a row of vertical bars mirrored about the view's horizontal
 * middle. The recorder thread passes raw PCM chunks to setWaveData, which reduces each chunk to
 * one peak level per bar in the shared levels array. It then schedules a redraw. onDraw reads the
 * same array under the same lock and hands each half bar to drawLump, whose style decides between
 * a filled rect, an outlined rect or nothing.
 */
package com.yz.szxt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording visualiser: a row of bars whose heights follow the loudness of the latest recorded PCM data, drawn up and down from the middle line.
 */
public class AudioView extends View {

    /**
     * How one half of the bars is drawn.
     */
    public enum ShowStyle {
        /**
         * outlined bars
         */
        STYLE_HOLLOW_LUMP,
        /**
         * filled bars
         */
        STYLE_LUMP,
        /**
         * nothing on this half
         */
        STYLE_NOTHING
    }

    /**
     * Number of bars; setWaveData splits every chunk into this many slices and onDraw splits the
     * width into this many slots.
     */
    public static final int LUMP_COUNT = 32;

    public static final int DEFAULT_COLOR = 0xFF3D8AD7;

    public ShowStyle upStyle = ShowStyle.STYLE_HOLLOW_LUMP;
    public ShowStyle downStyle = ShowStyle.STYLE_HOLLOW_LUMP;

    /**
     * Bar heights between 0 and 1. Written from the recorder's thread, read when drawing.
     */
    public final float[] levels = new float[LUMP_COUNT];

    public Paint fillPaint;
    public Paint strokePaint;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(DEFAULT_COLOR);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A stroke of one dp, so outlined bars look equally thin on every screen density.
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        strokePaint.setColor(DEFAULT_COLOR);
    }

    /**
     * @param upStyle   style of the bars above the middle line
     * @param downStyle style of the bars below it
     */
    public void setStyle(ShowStyle upStyle, ShowStyle downStyle) {
        // A null style draws nothing on that half, so drawLump never sees null.
        this.upStyle = upStyle == null ? ShowStyle.STYLE_NOTHING : upStyle;
        this.downStyle = downStyle == null ? ShowStyle.STYLE_NOTHING : downStyle;
        invalidate();
    }

    /**
     * Takes a chunk of 16-bit little-endian PCM, as the recorder hands it out, and shows the peak
     * of each slice as one bar. Bars fall back slowly, so short pauses do not flicker. May be
     * called from any thread.
     */
    public void setWaveData(byte[] data) {
        if (data == null || data.length < 2) {
            return;
        }
        int samples = data.length / 2;
        // With 4096 bytes there are 2048 samples and 64 per bar; with fewer than 32 samples each
        // bar takes one sample and the bars past the last sample only decay.
        int perLump = Math.max(1, samples / LUMP_COUNT);
        synchronized (levels) {
            for (int i = 0; i < LUMP_COUNT; i++) {
                int peak = 0;
                int start = i * perLump;
                for (int j = start; j < start + perLump && j < samples; j++) {
                    // Low byte masked to 0..255, high byte sign-extended by the shift: bytes 0x00
                    // and 0x80 give -32768, whose absolute value 32768 yields level 1.
                    int sample = (short) ((data[j * 2] & 0xff) | (data[j * 2 + 1] << 8));
                    peak = Math.max(peak, Math.abs(sample));
                }
                float level = Math.min(1f, peak / 32768f);
                // Decay step: a bar at 0.5 that now peaks at 0.1 shows max(0.1, 0.4) = 0.4,
                // dropping by a fifth per chunk.
                levels[i] = Math.max(level, levels[i] * 0.8f);
            }
        }
        // postInvalidate rather than invalidate, because this runs off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float slot = width / (float) LUMP_COUNT;
        // A quarter of each slot is left empty, split on both sides: width 320 gives slots of 10,
        // bars 7.5 wide starting 1.25 into the slot.
        float gap = slot / 4f;
        float middle = getPaddingTop() + height / 2f;
        float half = height / 2f;
        // Even silence shows a thin line of bars.
        float minHeight = Math.max(2f, half / 20f);
        synchronized (levels) {
            for (int i = 0; i < LUMP_COUNT; i++) {
                float left = getPaddingLeft() + i * slot + gap / 2f;
                float right = left + slot - gap;
                // With half = 50, minHeight is max(2, 2.5) = 2.5, so a zero level still draws a
                // 2.5 px stub each way.
                float barHeight = Math.max(minHeight, levels[i] * half);
                drawLump(canvas, upStyle, left, middle - barHeight, right, middle);
                drawLump(canvas, downStyle, left, middle, right, middle + barHeight);
            }
        }
    }

    /**
     * STYLE_NOTHING and any other value fall through both checks and draw nothing.
     */
    public void drawLump(Canvas canvas, ShowStyle style, float left, float top, float right, float bottom) {
        if (style == ShowStyle.STYLE_LUMP) {
            canvas.drawRect(left, top, right, bottom, fillPaint);
        } else if (style == ShowStyle.STYLE_HOLLOW_LUMP) {
            canvas.drawRect(left, top, right, bottom, strokePaint);
        }
    }
}
