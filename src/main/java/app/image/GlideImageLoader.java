/*
 * Gives Matisse's ImageEngine a Glide implementation that loads picker images from a Uri into an
 * ImageView. Thumbnails are square, sized maxWidth by maxWidth and center-cropped, with a
 * placeholder shown while they load. Full images load at the requested size with high priority.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int maxWidth, Drawable placeholderDrawable, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap()
                .load(uri)
                .placeholder(placeholderDrawable)
                .override(maxWidth, maxWidth)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int maxWidth, Drawable placeholderDrawable, ImageView imageView, Uri uri) {
        // Decoded as a bitmap, so a GIF thumbnail shows a still frame instead of animating.
        Glide.with(context).asBitmap()
                .load(uri)
                .placeholder(placeholderDrawable)
                .override(maxWidth, maxWidth)
                .centerCrop()
                .into(imageView);

    }

    @Override
    public void loadImage(Context context, int width, int height, ImageView imageView, Uri uri) {
        Glide.with(context).asDrawable()
                .load(uri)
                .override(width, height)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int width, int height, ImageView imageView, Uri uri) {
        // Loaded as a GIF so that it animates, and fitCenter keeps the whole frame visible within
        // width by height.
        Glide.with(context).asGif()
                .load(uri)
                .override(width, height)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView);
    }
}
