/*
 * Lays an index bar over its other children at the right edge, sized to a share of this layout's
 * height. The bar's touch handler maps the finger's y to a letter cell through getCellHeight and
 * getBlockTop, the same geometry its onDraw uses. A new letter is shown through showBubble, which
 * makes this layout's dispatchDraw paint a circle with the letter over everything, and the
 * listener is told. Lifting or cancelling the touch clears the selection and the bubble.
 */
package com.yz.szxt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay with a letter index bar on its right edge; touching a letter reports it and shows it in a bubble in the middle. Touches elsewhere pass through to the views below.
 */
public class IndexLayout extends FrameLayout {

    public IndexBar indexBar;

    /**
     * Share of this layout's height the bar takes, centred vertically.
     */
    public float indexBarHeightRatio = 0.9f;
    public int indexBarWidth;
    public int circleRadius;
    public Paint circlePaint;
    public Paint circleTextPaint;

    /**
     * The letter in the bubble, null while the bar is not touched.
     */
    public String bubbleText;

    public IndexLayout(Context context) {
        this(context, null);
    }

    public IndexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel.
        indexBarWidth = (int) (30 * density + 0.5f);
        circleRadius = (int) (40 * density + 0.5f);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(0xFF3D8AD7);
        circleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleTextPaint.setColor(Color.WHITE);
        circleTextPaint.setTextAlign(Paint.Align.CENTER);

        indexBar = new IndexBar(context);
        // Only the bar's 30dp strip on the right takes touches; the rest of the layout has no
        // touch handling and leaves events to the other children.
        addView(indexBar, new LayoutParams(indexBarWidth, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Views given as children in a layout file stay under the bar.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children inflated from XML are added after the constructor and would otherwise be drawn
        // over the bar and get touches before it.
        bringChildToFront(indexBar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LayoutParams params = (LayoutParams) indexBar.getLayoutParams();
        params.width = indexBarWidth;
        // A height of 1000 px gives a 900 px bar, centred by its gravity; a spec size of 0 falls
        // back to MATCH_PARENT.
        params.height = height > 0 ? (int) (height * indexBarHeightRatio) : LayoutParams.MATCH_PARENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public IndexBar getIndexBar() {
        return indexBar;
    }

    public void setIndexBarHeightRatio(float indexBarHeightRatio) {
        this.indexBarHeightRatio = indexBarHeightRatio;
        requestLayout();
    }

    public void setIndexBarWidth(int indexBarWidth) {
        this.indexBarWidth = indexBarWidth;
        requestLayout();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public void showBubble(String text) {
        bubbleText = text;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the bubble sits on top of the list and the bar.
        super.dispatchDraw(canvas);
        if (bubbleText == null) {
            return;
        }
        // The bubble is centred in the whole layout, not in the bar.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, circleRadius, circlePaint);
        // Text size equal to the radius keeps one letter well inside the circle at any radius.
        circleTextPaint.setTextSize(circleRadius);
        Paint.FontMetrics metrics = circleTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean puts the glyphs'
        // vertical centre on cy.
        canvas.drawText(bubbleText, cx, cy - (metrics.ascent + metrics.descent) / 2f, circleTextPaint);
    }

    /**
     * Told the letter under the finger each time it changes.
     */
    public interface IndexChangeListener {
        void indexChanged(String indexName);
    }

    /**
     * The column of letters. The letters are packed in the middle when there are few of them.
     */
    public class IndexBar extends View {

        /**
         * The bar keeps a copy; changing the caller's list later does not affect it.
         */
        public List<String> indexsList = new ArrayList<>();
        public Paint textPaint;
        public int norTextColor = 0xFF666666;
        public int selTextColor = 0xFF3D8AD7;
        public int selectedIndex = -1;
        public IndexChangeListener indexChangeListener;

        public IndexBar(Context context) {
            super(context);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        }

        public void setIndexsList(List<String> indexsList) {
            this.indexsList = indexsList == null ? new ArrayList<>() : new ArrayList<>(indexsList);
            // Clears the selection so an old index cannot point past the new list.
            selectedIndex = -1;
            invalidate();
        }

        public void setIndexTextSize(float textSize) {
            textPaint.setTextSize(textSize);
            invalidate();
        }

        public void setNorTextColor(int norTextColor) {
            this.norTextColor = norTextColor;
            invalidate();
        }

        public void setSelTextColor(int selTextColor) {
            this.selTextColor = selTextColor;
            invalidate();
        }

        public void setIndexChangeListener(IndexChangeListener indexChangeListener) {
            this.indexChangeListener = indexChangeListener;
        }

        /**
         * A 600 px bar with 26 letters gives cells of 600/26 ≈ 23.1; with 5 letters and 42 px text
         * the cap 42*1.6 = 67.2 wins.
         */
        public float getCellHeight() {
            if (indexsList.isEmpty()) {
                return 0;
            }
            return Math.min(getHeight() / (float) indexsList.size(), textPaint.getTextSize() * 1.6f);
        }

        public float getBlockTop() {
            // With 5 cells of 67.2 in 600 px, the block is 336 tall and starts at (600-336)/2 =
            // 132.
            return (getHeight() - getCellHeight() * indexsList.size()) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cell = getCellHeight();
            float top = getBlockTop();
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            for (int i = 0; i < indexsList.size(); i++) {
                textPaint.setColor(i == selectedIndex ? selTextColor : norTextColor);
                float baseline = top + cell * i + cell / 2f - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(indexsList.get(i), getWidth() / 2f, baseline, textPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops a scrolling parent from taking over the drag once the finger is on the
                    // bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setBackgroundColor(0x22000000);
                    selectAt(event.getY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    selectAt(event.getY());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setBackgroundColor(Color.TRANSPARENT);
                    selectedIndex = -1;
                    showBubble(null);
                    invalidate();
                    return true;
                default:
                    // Consumes every other action too, so no touch on the bar reaches the views
                    // below.
                    return true;
            }
        }

        /**
         * Touches above or below the letters pick the first or the last one.
         */
        public void selectAt(float y) {
            float cell = getCellHeight();
            // Cell height is 0 when the list is empty or the bar has no height, which also keeps
            // get(index) from running on an empty list.
            if (cell <= 0) {
                return;
            }
            // y = 150 with top 132 and cell 67.2 gives floor(0.27) = 0; y = 100 gives -1, clamped
            // to 0.
            int index = (int) Math.floor((y - getBlockTop()) / cell);
            index = Math.max(0, Math.min(indexsList.size() - 1, index));
            // The listener hears only changes, not every move inside the same cell.
            if (index == selectedIndex) {
                return;
            }
            selectedIndex = index;
            String letter = indexsList.get(index);
            showBubble(letter);
            invalidate();
            if (indexChangeListener != null) {
                indexChangeListener.indexChanged(letter);
            }
        }
    }
}
