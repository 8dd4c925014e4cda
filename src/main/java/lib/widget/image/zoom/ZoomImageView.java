/*
 * Displays a picture through two matrices. resetZoom fits the drawable into the padded content
 * area, and gestures change only the zoom matrix layered on top of that fit. Pinches go to a
 * ScaleGestureDetector; drags and double taps go to a GestureDetector, but only while no pinch is
 * in progress. Every change passes through applyMatrix, which corrects the translation against the
 * view's bounds and pushes the combined matrix to the ImageView.
 */
package lib.widget.image.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture in the centre and lets the user pinch or double tap to zoom and drag the zoomed picture.
 */
public class ZoomImageView extends ImageView {

    /**
     * Both limits are relative to the fitted picture, not to the drawable's own pixel size.
     */
    public static final float MAX_SCALE = 4.0f;
    public static final float DOUBLE_TAP_SCALE = 2.0f;

    /**
     * baseMatrix fits the picture in the centre; zoomMatrix holds the user's zoom and drag on top
     * of it.
     */
    public final Matrix baseMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    /**
     * drawMatrix, displayRect and matrixValues are reused on every call. The rect returned by
     * getDisplayRect is therefore overwritten by the next call.
     */
    public final Matrix drawMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public final float[] matrixValues = new float[9];

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies the image matrix only in MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is the change since the previous onScale event, so it multiplies the
                // current zoom.
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // The zoom stays between the fitted size and MAX_SCALE times it.
                if (scale * factor > MAX_SCALE) {
                    // At scale 3, a factor of 1.5 would give 4.5, so it becomes 4 / 3 ≈ 1.33 and
                    // the zoom ends at exactly 4. At scale 1.2, a factor of 0.5 becomes 1 / 1.2 ≈
                    // 0.83, giving exactly 1.
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1.0f) {
                    factor = 1.0f / scale;
                }
                // Scaling about the fingers' focus point keeps the content under them still.
                // applyMatrix then pulls the edges back into place.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event; without that, GestureDetector would not
                // report the scroll and double tap that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= 1.0f) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the picture with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture goes back to the fitted size; a fitted one zooms in at the tap.
                if (getScale() > 1.0f) {
                    zoomMatrix.reset();
                } else {
                    // This branch runs only at scale 1 or below, so the result is twice the fitted
                    // size.
                    zoomMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * The picture is always fitted in the centre by the view itself, so any other scale type is
     * ignored.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture has new intrinsic dimensions, so the fit is recomputed and the old zoom is
        // dropped. setImageResource does the same below.
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the content size, so a resize also refits the picture and loses the
        // zoom.
        resetZoom();
    }

    /**
     * Refits the picture and drops the user's zoom.
     */
    public void resetZoom() {
        // Also called from the ImageView constructor, before the fields of this class exist.
        if (zoomMatrix == null) {
            return;
        }
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // The content size excludes padding. Before layout it is zero or less, the fit is skipped
        // and baseMatrix stays as identity.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole picture fits, then centres it. For example, a
            // 2000 by 1000 picture in a 1000 by 1000 area is scaled by 0.5 to 1000 by 500 and
            // moved down by 250.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // applyMatrix runs even without a picture, so the reset matrices still reach the view.
        applyMatrix();
    }

    /**
     * The user's zoom, 1 for the fitted picture.
     */
    public float getScale() {
        // Only the x scale is read; every zoom step scales both axes equally, so x and y agree.
        zoomMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture centred along an axis where it is smaller than the view, and its edges
     * outside the view along an axis where it is larger, then shows it.
     */
    public void applyMatrix() {
        // The rect is in content coordinates starting at 0, matching viewWidth and viewHeight,
        // which exclude padding.
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            if (rect.width() <= viewWidth) {
                // For an 800-wide picture in a 1000-wide area with its left edge at 50, dx = (1000
                // - 800) / 2 - 50 = 50, which moves the left edge to 100.
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                // A wider picture is shifted so no gap shows. The right edge is checked only when
                // the left edge is already at or beyond 0.
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is folded into zoomMatrix, so the next gesture starts from the
            // corrected position.
            zoomMatrix.postTranslate(dx, dy);
        }
        // The fit is applied first and the zoom after it, so gesture coordinates in view space act
        // on the fitted picture.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Where the picture is drawn, in the view's content coordinates; null without a picture.
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * A zoomed picture with a hidden edge on that side scrolls itself, so a ViewPager around it
     * leaves the drag to the picture.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null || getScale() <= 1.0f) {
            return false;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (direction < 0) {
            // The half-pixel tolerance keeps rounding leftovers from counting as scrollable after
            // applyMatrix has aligned an edge.
            return rect.left < -0.5f;
        }
        return rect.right > viewWidth + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a picture, the default ImageView handling applies and no gesture runs.
            return super.onTouchEvent(event);
        }
        // A second finger means a pinch: the parent must not take the gesture over.
        if (event.getPointerCount() > 1) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The scale detector sees every event so it can track pointers. The gesture detector is
        // skipped during a pinch so the pinch is not also read as a drag.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always true, so this view receives the rest of each gesture.
        return true;
    }
}
