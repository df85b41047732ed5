/*
 * Listens to a Glide thumbnail load for one grid holder and sets the holder's image view scale
 * type by outcome. Glide calls this before putting the drawable into the target.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A loaded grid thumbnail fills its cell; the error image is shown whole.
 */
class GlideCallback implements RequestListener<android.graphics.drawable.Drawable> {
    final GalleryAdapter adapter;
    final GalleryAdapter.ItemViewHolder holder;

    GlideCallback(GalleryAdapter adapter, GalleryAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Returning false lets Glide go on and set the loaded drawable on the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // False here too, so Glide still puts its error drawable into the target.
        return false;
    }
}
