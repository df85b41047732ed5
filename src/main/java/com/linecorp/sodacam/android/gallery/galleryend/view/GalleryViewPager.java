/*
 * A ViewPager for the gallery end screen that finds the page showing the current item by matching
 * each child's tag holder position against the view model's current position, then forwards zoom,
 * size, reset and bitmap requests to that holder. Touch handling refuses paging while the current
 * image is scaled above 1, while swipe is locked, or while the item list is empty, and any
 * exception thrown on the way is treated as an unhandled event. setModel must be called before
 * touch events arrive or any lookup runs, since all of them read the view model. Intercepted
 * events are also passed to a TouchHandler whose listener is set through setVerticalSwipeListener.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.gallery.galleryend.widget.PinchImageView;

import unnamed.TouchHandler;

public class GalleryViewPager extends ViewPager {

    private TouchHandler touchHandler = new TouchHandler();

    private GalleryViewModel galleryViewModel;

    private boolean swipeLocked = false;


    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentHolderFlag(boolean startFromChoose) {
        GalleryItemView holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        holder.setImageVisibleForZoom(startFromChoose);
    }

    public void setCurrentHolderState(boolean edit) {
        GalleryItemView holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        holder.setImageZoom(edit);

    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    /**
     * A scale above 1 counts as zoomed; when the current page is not attached the result is false,
     * so paging is allowed.
     */
    public boolean isCurrentZoomed() {
        GalleryItemView holder = getCurrentHolder();
        return holder != null && holder.imageView.getCurrentScale() > 1;
    }


    public void updateOuterMatrix() {
        GalleryItemView holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        // The stored matrix is handed in so the image view can fill it, and the returned matrix is
        // stored back on the shared model.
        galleryViewModel.outerMatrix = holder.imageView.getOuterMatrix(galleryViewModel.outerMatrix);
    }

    /**
     * Returns a bitmap only when the current image holds a BitmapDrawable; any other drawable
     * type, or no drawable or page, gives null.
     */
    public Bitmap getCurrentBitmap() {
        ImageView imageView = getCurrentImageView();
        if (imageView == null) {
            return null;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            return null;
        }
    }

    /**
     * Each child's tag is cast to GalleryItemView, so every page view must carry its holder as its
     * tag. Returns the first holder whose position equals the current position, or null when that
     * page is not among the attached children.
     */
    public GalleryItemView getCurrentHolder() {
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            GalleryItemView holder = (GalleryItemView) getChildAt(i).getTag();
            if (holder.getPosition() == galleryViewModel.getCurrentGalleryItemPosition()) {
                return holder;
            }
        }
        return null;
    }

    public PinchImageView getCurrentImageView() {
        GalleryItemView holder = getCurrentHolder();
        if (holder == null) {
            return null;
        }
        return holder.imageView;
    }

    /**
     * Returns -1 when there is no current image view or drawable; a drawable with no intrinsic
     * size also reports -1, so callers cannot tell these cases apart.
     */
    public int getIntrinsicHeight() {
        ImageView imageView = getCurrentImageView();
        if (imageView == null) {
            return -1;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return -1;
        }
        return drawable.getIntrinsicHeight();
    }

    public int getIntrinsicWidth() {
        ImageView imageView = getCurrentImageView();
        if (imageView == null) {
            return -1;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return -1;
        }
        return drawable.getIntrinsicWidth();
    }

    /**
     * Unlike getCurrentHolder, this resets every matching holder rather than stopping at the
     * first.
     */
    public void resetCurrentImage() {
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            GalleryItemView holder = (GalleryItemView) getChildAt(i).getTag();
            if (holder.getPosition() == galleryViewModel.getCurrentGalleryItemPosition()) {
                holder.imageView.reset();
            }
        }
    }


    /**
     * Clears zoom on the pages beside the current one, so swiping back to them shows them
     * unscaled.
     */
    public void resetOtherImages() {
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            GalleryItemView holder = (GalleryItemView) getChildAt(i).getTag();
            if (holder.getPosition() != galleryViewModel.getCurrentGalleryItemPosition()) {
                holder.imageView.reset();
            }
        }
    }

    /**
     * Acts on every attached holder regardless of position.
     */
    public void resetAllHolders() {
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            GalleryItemView holder = (GalleryItemView) getChildAt(i).getTag();
            holder.resetPlayer();
        }
    }

    public void updateAllHolders() {
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            GalleryItemView holder = (GalleryItemView) getChildAt(i).getTag();
            holder.animateBackgroundColor();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (isCurrentZoomed()) {
                return false;
            }

            if (swipeLocked) {
                return false;
            }

            if (galleryViewModel.getGalleryItemModel().getItems().isEmpty()) {
                return false;
            }

            touchHandler.onTouch(this, ev);

            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (isCurrentZoomed()) {
                return false;
            }
            if (swipeLocked) {
                return false;
            }
            if (galleryViewModel.getGalleryItemModel().getItems().isEmpty()) {
                return false;
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setModel(GalleryViewModel galleryViewModel) {
        this.galleryViewModel = galleryViewModel;
    }

    public void setVerticalSwipeListener(TouchHandler.OnVerticalSwipeListener listener) {
        touchHandler.setListener(listener);
    }


    public void setVideoOriginalWidthAndHeight() {
        GalleryItemView holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        holder.updateSize();
    }

    public void setWidthAndHeight(int imageViewWidth, int imageViewHeight) {
        GalleryItemView holder = getCurrentHolder();
        if (holder == null) {
            return;
        }
        holder.setViewSize(imageViewWidth, imageViewHeight);
    }
}
