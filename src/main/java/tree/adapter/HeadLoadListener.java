/*
 * Hides or shows a tree row's initials label depending on whether Glide loaded the contact photo:
 * a failed load leaves the initials over the coloured head, and a loaded photo hides them. Both
 * callbacks return false, so Glide still puts the error or loaded drawable on the target itself.
 * The listener only touches the holder's headText.
 */
package tree.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A contact row's photo: once it loads the initials are hidden; without it they stay on the
 * coloured head.
 */
public class HeadLoadListener implements RequestListener<Drawable> {

    public final TreeAdapter adapter;
    public final TreeAdapter.TreeViewHolder holder;

    public HeadLoadListener(TreeAdapter adapter, TreeAdapter.TreeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        holder.headText.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.headText.setVisibility(View.GONE);
        return false;
    }
}
