/*
 * Runs as a RecyclerView decoration that groups consecutive items by the name the subclass returns
 * from getHeaderName. getItemOffsets reserves headerHeight above each group's first item, and
 * onDraw paints the header into that gap. onDrawOver then paints the header of the top visible
 * item at the list's top edge, sliding it up when the next group's header meets it. Every pass
 * first reloads adapter, which isFirstInGroup needs before it can check positions.
 */
package com.yz.szxt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a section header (e.g. the initial letter) above the first item of each run of items with the same header name, and keeps the current one pinned at the top of the list.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    public static final int HEADER_COLOR = 0xFFF2F2F2;
    public static final int TEXT_COLOR = 0xFF666666;

    /**
     * Pixels; a new height applies from the next layout pass, since item offsets are only asked
     * for then.
     */
    public int headerHeight;
    public int textPaddingLeft;
    public Paint backgroundPaint;
    public Paint textPaint;

    /**
     * The adapter of the list being decorated, refreshed on every pass, so getHeaderName can read
     * the items currently shown.
     */
    public RecyclerView.Adapter<?> adapter;

    public NormalDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (30 * density + 0.5f);
        textPaddingLeft = (int) (15 * density + 0.5f);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(HEADER_COLOR);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    /**
     * Header name of the item at pos in the adapter; null or empty draws no header.
     */
    public abstract String getHeaderName(int pos);

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setTextPaddingLeft(int textPaddingLeft) {
        this.textPaddingLeft = textPaddingLeft;
    }

    /**
     * True when the item at pos has a header name that differs from the item before it.
     */
    public boolean isFirstInGroup(int pos) {
        // Also rejects RecyclerView.NO_POSITION (-1), which children being removed can report.
        if (adapter == null || pos < 0 || pos >= adapter.getItemCount()) {
            return false;
        }
        String name = getHeaderName(pos);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // For names A, A, B: position 0 is first by rule, 1 matches its predecessor, 2 differs and
        // starts a group.
        return pos == 0 || !TextUtils.equals(name, getHeaderName(pos - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        adapter = parent.getAdapter();
        int pos = parent.getChildAdapterPosition(view);
        // The top offset makes the gap above the item that onDraw then fills with the header.
        outRect.set(0, isFirstInGroup(pos) ? headerHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        adapter = parent.getAdapter();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (isFirstInGroup(pos)) {
                // Adding the translation keeps the header attached to its item while item
                // animations move it.
                int bottom = child.getTop() + Math.round(child.getTranslationY());
                drawHeader(c, getHeaderName(pos), left, bottom - headerHeight, right, bottom);
            }
        }
    }

    /**
     * Pins the header of the first visible item at the top. The next header pushes it up as it
     * arrives.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        // Child 0 is the topmost laid-out child, whose group the pinned header shows.
        View first = parent.getChildAt(0);
        int pos = parent.getChildAdapterPosition(first);
        if (pos == RecyclerView.NO_POSITION || pos >= adapter.getItemCount()) {
            return;
        }
        String name = getHeaderName(pos);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;
        // Push-up: with headerHeight 90 and no padding, a first item ending at 60 while the next
        // starts a group draws the pinned header from -30 to 60.
        if (isFirstInGroup(pos + 1) && first.getBottom() < bottom) {
            bottom = first.getBottom();
        }
        c.save();
        // Clipped to the padded area so a header pushed up does not paint over the list's top
        // padding.
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom());
        drawHeader(c, name, parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom);
        c.restore();
    }

    public void drawHeader(Canvas c, String name, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically in the header box, as in IndexLayout's bubble.
        float baseline = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
        c.drawText(name, left + textPaddingLeft, baseline, textPaint);
    }
}
