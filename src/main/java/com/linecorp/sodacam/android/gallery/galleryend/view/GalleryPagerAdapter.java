/*
 * Pager adapter that inflates one page per gallery item, binds it as a video or an image, and
 * turns taps into full-mode toggles and pinch-zoom into the view model's swipe-down lock. Items
 * sit in an internal list that setItems refills and replaceItem patches. shownItems maps each page
 * view to the item it was built from, which getItemPosition uses to rebuild only pages built from
 * a placeholder. The page at the model's current position takes over the model's saved outer
 * matrix once.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.gallery.galleryend.widget.PinchImageView;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.GalleryItem;
import unnamed.Logger;
import unnamed.LoggerHolder;

public class GalleryPagerAdapter extends PagerAdapter {
    /**
     * Scales closer than this count as unchanged, so tiny jitter does not count as a zoom.
     */
    private static final float scaleEpsilon = 0.0001f;

    // 로거 초기화
    static {
        Logger logger = LoggerHolder.logger;
    }

    private Activity activity;
    private ArrayList<GalleryItem> items;
    private GalleryViewModel viewModel;
    /**
     * Keyed by each page's root view; instantiateItem adds the entry and destroyItem removes it.
     */
    private final Map<Object, GalleryItem> shownItems = new HashMap<>();
    /**
     * Scale seen at the previous callback for the current page, starting at 1, which is unzoomed.
     */
    float lastScale = 1;

    public GalleryPagerAdapter(Activity activity, GalleryViewModel viewModel) {
        this.items = new ArrayList<>();
        this.activity = activity;
        this.viewModel = viewModel;

    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen until
     * the next call.
     */
    public void setItems(ArrayList<GalleryItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    PinchImageView.OnScaleChangeListener pinchListener = new PinchImageView.OnScaleChangeListener() {
        @Override
        public void onScaleChange(PinchImageView view) {
            Integer pos = (Integer) view.getTag(R.id.position_tag);
            int currentPos = viewModel.getCurrentGalleryItemPosition();
            // Only the page at the model's current position affects the model; zoom callbacks from
            // neighbouring pages are ignored.
            if (pos == currentPos) {
                float scale = view.getCurrentScale();
                // Full mode starts only when zoomed in and the scale really moved: for example,
                // 1.0 to 1.2 enters full mode, while 1.5 to 1.5 does nothing.
                if (scale > 1) {
                    if (isNearlyEqual(lastScale, scale) == false)
                        viewModel.fullMode.onNext(true);
                }

                // Any scale above 1 locks swipe-down so CloseSwipeListener won't close the screen
                // while a zoomed image is being dragged; at 1 or below it unlocks.
                if (scale > 1) {
                    viewModel.viewPagerLockSwipeDown = true;
                } else {
                    viewModel.viewPagerLockSwipeDown = false;
                }

                lastScale = scale;
            }
        }
    };

    private boolean isNearlyEqual(float now, float cur) {
        if (Math.abs(now-cur) < scaleEpsilon)
            return true;
        else
            return false;
    }


    public void replaceItem(GalleryItem galleryItem, int position) {
        // Positions past the end are ignored, and only a null or placeholder slot with an empty
        // displayName is replaced, so a loaded item is never overwritten.
        if (position >= items.size())
            return;
        GalleryItem old = items.get(position);
        if (old == null || StringUtils.isEmpty(old.displayName)) {
            items.set(position, galleryItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Only a page built from a placeholder is rebuilt, once its slot holds another item;
        // pages showing a loaded item stay as they are.
        GalleryItem shown = shownItems.get(object);
        if (shown != null && StringUtils.isEmpty(shown.displayName) && !items.contains(shown)) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View rootView = activity.getLayoutInflater().inflate(R.layout.gallery_view_pager_video_item, container, false);
        GalleryItem item = items.get(position);

        GalleryItemView itemView = new GalleryItemView(activity, rootView, item, position, pinchListener);
        if (item.isVideo()) {
            itemView.bindVideo(viewModel, item.displayName);
            itemView.imageView.setVideo(true);
        } else {
            itemView.bindImage(viewModel, item.uri);
            itemView.imageView.setVideo(false);
            // Only the current page gets the model's saved outer matrix, applied with zero
            // duration; clearing it afterwards means later pages never see it.
            if (viewModel.getCurrentGalleryItemPosition() == position) {
                itemView.imageView.animateOuterMatrix(viewModel.outerMatrix, 0L);
                viewModel.outerMatrix = null;
            }
        }

        // Taps on the image and on the background both toggle full mode, and the logged label
        // reflects the state after the toggle.
        itemView.imageView.setOnClickListener(v -> {
            viewModel.toggleFullMode();
            AnalyticsTracker.logEvent("photo", "touch", (viewModel.fullMode.getValue() ? "toFullMode" : "fromFullMode"), null);
        });
        itemView.bgView.setOnClickListener(v -> {
            viewModel.toggleFullMode();
            AnalyticsTracker.logEvent("photo", "touch", (viewModel.fullMode.getValue() ? "toFullMode" : "fromFullMode"), null);

        });
        itemView.updateBackgroundColor();
        // The root view is both the returned page object and the shownItems key, matching the
        // identity check in isViewFromObject.
        container.addView(rootView);
        rootView.setTag(itemView);
        shownItems.put(rootView, item);
        return rootView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View rootView = (View) object;
        container.removeView(rootView);
        shownItems.remove(rootView);
    }
}
