/*
 * Glide bitmap transformation that clips an image to a rounded rectangle; the constructor sets all
 * four corner radii to one value. transform takes a bitmap from Glide's pool, clears it and paints
 * the source through a shader into a rounded path, so pixels outside the corners stay transparent.
 * toString encodes the four radii, and the disk cache key, equals and hashCode all come from it,
 * so instances with equal radii share cached results.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    public int topLeftRadius = 0;
    public int topRightRadius = 0;
    public int bottomLeftRadius = 0;
    public int bottomRightRadius = 0;

    public RoundedCornersTransformation(int radius) {
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomRightRadius = radius;
        this.bottomLeftRadius = radius;
    }


    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float tl = topLeftRadius;
        float tr = topRightRadius;
        float bl = bottomLeftRadius;
        float br = bottomRightRadius;

        // A bitmap with no config is treated as ARGB_8888. Only in that case does the equals check
        // below fail, and the source is first copied into a pooled ARGB_8888 bitmap.
        Bitmap.Config outConfig = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;

        Bitmap squared;
        if (outConfig.equals(toTransform.getConfig())) {
            squared = toTransform;
        } else {
            squared = pool.get(toTransform.getWidth(), toTransform.getHeight(), outConfig);
            new Canvas(squared).drawBitmap(toTransform, 0, 0, null);
        }

        Bitmap result = pool.get(squared.getWidth(), squared.getHeight(), outConfig);
        // Alpha is required because the clipped corners must be transparent.
        result.setHasAlpha(true);

        // The rectangle matches the bitmap size, so the CLAMP edges never come into play.
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        RectF rectF = new RectF(0f,0f,result.getWidth(),result.getHeight());

        // Glide's shared lock guards canvas drawing on pooled bitmaps across threads.
        TransformationUtils.getBitmapDrawableLock().lock();
        try {
            Canvas canvas = new Canvas(result);
            // Draw a transparent rectangle in order to overwrite the recycled one's pixels
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            Path cornersPath = new Path();
            // Radii go as x,y pairs clockwise from the top-left: top-left, top-right,
            // bottom-right, bottom-left. A radius of 8 gives eight 8s.
            cornersPath.addRoundRect(rectF, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
            canvas.drawPath(cornersPath, paint);
            // Detaches the canvas so that it no longer refers to the result bitmap.
            canvas.setBitmap(null);
        } finally {
            TransformationUtils.getBitmapDrawableLock().unlock();
        }
        // Only a temporary copy goes back to the pool, because the caller's bitmap belongs to
        // Glide.
        if (!squared.equals(toTransform)) {
            pool.put(squared);
        }
        return result;

    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(toString().getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && o.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // A radius of 8 gives the class name followed by (8,8,8,8).
        return getClass().getName() + "(" + topLeftRadius + "," + topRightRadius + "," + bottomRightRadius + "," + bottomLeftRadius + ")";
    }
}
