/*
 * Runs the bottom action bar of the gallery end screen: five buttons, each of which logs an
 * analytics event and passes an edit mode to the listener, plus a guide popup anchored to the
 * touch-slim button. The bar's own visibility follows the view model's full-mode subject. The
 * callback added through registerCallback shows the bar, and shows all five buttons for an image
 * item or hides them for anything else. Clicks do nothing until setListener has supplied a
 * listener.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import android.app.Activity;
import android.view.View;

import com.linecorp.sodacam.android.edit.EditLayout;
import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.utils.RxEventBus;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.GalleryCallback;
import unnamed.GalleryCallbackRegistry;
import unnamed.GalleryItem;
import unnamed.SlimTouchManager;
import unnamed.TouchSlimHelper;
import rx.functions.Action1;

public class GalleryBottomBar {
    private View rootView;
    private final Activity activity;
    private final GalleryViewModel galleryViewModel;

    private View styleButton;
    private View filterButton;
    private View beautyButton;
    private View beautyTouchButton;
    private View dslrButton;

    private TouchSlimHelper touchSlimHelper;

    /**
     * onRefresh and onItemSelected apply the same button rule; onItemSelected also hides the
     * touch-slim guide when the newly selected item is a video.
     */
    GalleryCallback galleryCallback = new GalleryCallback() {

        @Override
        public void onShow() {
            rootView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRefresh() {
            if (galleryViewModel != null) {
                GalleryItem item = galleryViewModel.getCurrentGalleryItem();
                // A missing current item is treated like a non-image, so all five buttons are
                // hidden.
                if (item != null && item.isImage()) {
                    styleButton.setVisibility(View.VISIBLE);
                    beautyButton.setVisibility(View.VISIBLE);
                    filterButton.setVisibility(View.VISIBLE);
                    beautyTouchButton.setVisibility(View.VISIBLE);
                    dslrButton.setVisibility(View.VISIBLE);
                } else {
                    styleButton.setVisibility(View.GONE);
                    beautyButton.setVisibility(View.GONE);
                    filterButton.setVisibility(View.GONE);
                    beautyTouchButton.setVisibility(View.GONE);
                    dslrButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemSelected() {
            if (galleryViewModel != null) {
                GalleryItem item = galleryViewModel.getCurrentGalleryItem();
                if (item != null && item.isImage()) {
                    styleButton.setVisibility(View.VISIBLE);
                    beautyButton.setVisibility(View.VISIBLE);
                    filterButton.setVisibility(View.VISIBLE);
                    beautyTouchButton.setVisibility(View.VISIBLE);
                    dslrButton.setVisibility(View.VISIBLE);
                } else {
                    styleButton.setVisibility(View.GONE);
                    beautyButton.setVisibility(View.GONE);
                    filterButton.setVisibility(View.GONE);
                    beautyTouchButton.setVisibility(View.GONE);
                    dslrButton.setVisibility(View.GONE);
                }
            }
            if (galleryViewModel.getCurrentGalleryItem() != null && galleryViewModel.getCurrentGalleryItem().isVideo()) {
                hideGuide();
            }
        }
    };
    private OnEditTypeSelectedListener listener;

    public GalleryBottomBar(Activity activity, View rootView, GalleryViewModel galleryViewModel) {
        this.activity = activity;
        this.galleryViewModel = galleryViewModel;
        this.rootView = rootView;
        // The subscription is made in the constructor, and because the subject is a
        // BehaviorSubject it fires at once with the current value, so the bar starts out matching
        // the full-mode state. Any running animation is cleared first so it cannot keep moving the
        // bar after the new visibility is set.
        this.galleryViewModel.fullMode.asObservable().subscribe((Action1<Boolean>) fullMode -> {
            if (fullMode) {
                rootView.clearAnimation();
                rootView.setVisibility(View.GONE);
            } else {
                rootView.clearAnimation();
                rootView.setVisibility(View.VISIBLE);
            }
        });

        styleButton = rootView.findViewById(R.id.style_action_group);
        // The analytics label is "MT:video" or "MT:photo" depending on the current item, so these
        // handlers need a non-null current item when clicked; the same pattern repeats for the
        // filter and beauty buttons with their own event names and edit modes.
        styleButton.setOnClickListener(v -> RxEventBus.emit(() -> {
            if (listener != null) {
                AnalyticsTracker.logEvent("galleryEnd", "bottom", "style", String.format("MT:%s", galleryViewModel.getCurrentGalleryItem().isVideo() ? "video" : "photo"));
                listener.onEditTypeSelected(EditLayout.EditMode.STYLE);
            }
        }));

        filterButton = rootView.findViewById(R.id.filter_action_group);
        filterButton.setOnClickListener(v -> RxEventBus.emit(() -> {
            if (listener != null) {
                AnalyticsTracker.logEvent("galleryEnd", "bottom", "filter", String.format("MT:%s", galleryViewModel.getCurrentGalleryItem().isVideo() ? "video" : "photo"));
                listener.onEditTypeSelected(EditLayout.EditMode.FILTER);
            }
        }));

        beautyButton = rootView.findViewById(R.id.beauty_action_group);
        beautyButton.setOnClickListener(v -> RxEventBus.emit(() -> {
            if (listener != null) {
                AnalyticsTracker.logEvent("galleryEnd", "bottom", "distortion", String.format("MT:%s", galleryViewModel.getCurrentGalleryItem().isVideo() ? "video" : "photo"));
                listener.onEditTypeSelected(EditLayout.EditMode.BEAUTY);
            }
        }));

        beautyTouchButton = rootView.findViewById(R.id.beauty_touch_action_group);
        beautyTouchButton.setOnClickListener(v -> RxEventBus.emit(() -> {
            if (listener != null) {
                // Unlike the media-typed buttons, this logs no extra label and turns
                // SlimTouchManager off before asking the listener to switch into touch-beauty
                // mode.
                AnalyticsTracker.logEvent("galleryEnd", "bottom", "manualslim", null);
                SlimTouchManager.getInstance().setEnabled(false);
                listener.onEditTypeSelected(EditLayout.EditMode.BEAUTY_TOUCH);
           }
        }));

        dslrButton = rootView.findViewById(R.id.dslr_action_group);
        dslrButton.setOnClickListener(v -> RxEventBus.emit(() -> {
            if (listener != null) {
                // The DSLR button likewise logs without a media label.
                AnalyticsTracker.logEvent("galleryEnd", "bottom", "dslr", null);
                listener.onEditTypeSelected(EditLayout.EditMode.DSLR_EFFECT);
            }
        }));

        // Created after the buttons are found; showBeautyTouchGuide anchors it to the touch button
        // before each show, and hideGuide hides it again.
        touchSlimHelper = new TouchSlimHelper(this.activity);
    }

    /**
     * Sets the anchor on every call, so the guide is placed against the touch button's current
     * position.
     */
    public void showBeautyTouchGuide() {
        touchSlimHelper.setAnchor(beautyTouchButton);
        touchSlimHelper.show();
    }

    public void registerCallback(GalleryCallbackRegistry callbackRegistry) {
        callbackRegistry.addCallback(galleryCallback);
    }

    /**
     * Can be replaced or set to null at any time; the click handlers read the field when the click
     * runs, not when they were created.
     */
    public void setListener(OnEditTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void hideGuide() {
        touchSlimHelper.hide();
    }

    public interface OnEditTypeSelectedListener {
        void onEditTypeSelected(EditLayout.EditMode editMode);
    }

}
