package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

public class GlideImageLoader implements c.q.a.a.a_2 {

    @Override
    public void a(Context context, int maxWidth, Drawable placeholderDrawable, ImageView imageView, Uri uri) {
        RequestBuilder<?> builder = Glide.c(context).a();
        // set the source uri directly on the builder
        builder.K = uri;
        builder.Q = true;
        builder.b(placeholderDrawable)
                .override(maxWidth, maxWidth)
                .a()
                .into(imageView);
    }

    @Override
    public void b(Context context, int maxWidth, Drawable placeholderDrawable, ImageView imageView, Uri uri) {
        RequestBuilder<?> builder = Glide.c(context).a();
        builder.K = uri;
        builder.Q = true;
        builder.b(placeholderDrawable)
                .override(maxWidth, maxWidth)
                .a()
                .into(imageView);

    }

    @Override
    public void a(Context context, int width, int height, ImageView imageView, Uri uri) {
        RequestBuilder<?> builder = Glide.c(context).c();
        builder.K = uri;
        builder.Q = true;
        builder.override(width, height)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public void b(Context context, int width, int height, ImageView imageView, Uri uri) {
        RequestBuilder<?> builder = Glide.c(context).b();
        builder.K = uri;
        builder.Q = true;
        builder.override(width, height)
                .priority(Priority.HIGH)
                .b()
                .into(imageView);
    }
}
