/*
 * Fills its bounds with one colour as a rounded rectangle, with the corner radius scaled to the
 * bounds. The constructor fixes colour, intrinsic size and radius. draw derives the actual radius
 * from the shorter side, and setAlpha scales the paint's alpha within the colour's own.
 */
package com.yz.szxt.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A solid coloured square with rounded corners (a circle when the radius is half the size), used as the background of heads and type badges.
 */
public class HeadDrawable extends Drawable {

    public Paint paint;

    public int color;

    /**
     * Intrinsic width and height in px.
     */
    public int size;

    /**
     * Corner radius in px, for the intrinsic size. It is scaled with the bounds.
     */
    public int radius;

    public RectF rect = new RectF();

    public HeadDrawable(int color, int size, int radius) {
        this.color = color;
        this.size = size;
        this.radius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        // Reuses the one RectF, so drawing allocates nothing.
        rect.set(bounds);
        float side = Math.min(bounds.width(), bounds.height());
        // The radius keeps its share of the side when the drawable is drawn larger or smaller.
        float r = size > 0 ? radius * side / size : radius;
        // Capped at half the shorter side, the largest radius drawRoundRect can show as a true
        // round end.
        r = Math.min(r, side / 2f);
        canvas.drawRoundRect(rect, r, r, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the framework there is no intrinsic size, so the drawable fills whatever bounds
        // it gets.
        return size > 0 ? size : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return size > 0 ? size : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        // The colour's own alpha is kept as the upper limit.
        paint.setAlpha(Color.alpha(color) * alpha / 255);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave pixels uncovered and the colour may itself
        // have alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
