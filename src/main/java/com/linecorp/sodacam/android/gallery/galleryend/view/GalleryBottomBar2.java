/*
 * Drives the gallery viewer's bar view, which holds the list, share and delete buttons and a
 * position counter. The constructor wires the click handlers and subscribes to the view model's
 * fullMode stream to fade the bar out and in. setController must be called before the list or
 * delete buttons are clicked, because it stores the controller those handlers call. It also
 * registers pageListener, through which the controller's load, page and share-mode events enable
 * the buttons and refresh the counter. Delete disables both action buttons until the dialog is
 * cancelled or a later callback re-enables them.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.utils.ActionDialog;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AnalyticsTracker;
import unnamed.GalleryViewFragment;
import unnamed.GalleryItem;
import unnamed.GalleryCallbackRegistry;
import unnamed.GalleryCallback;
import rx.functions.Action1;
import unnamed.ClickUtils;

public class GalleryBottomBar2 {

    /**
     * Lets the owner react to bar actions. onDelete runs before the buttons are disabled, and
     * onShare runs after share mode has been flipped.
     */
    public interface ActionListener {
        void onDelete();

        void onShare();
    }

    /**
     * Optional; each handler checks it for null, so clicks still work when no listener is set.
     */
    private ActionListener actionListener;

    private View shareButton;
    private View deleteButton;
    private TextView countText;
    private View topBar;
    private final Activity activity;
    private final GalleryViewModel viewModel;
    /**
     * Set by setController and used by the list button and by the whole delete flow.
     */
    private GalleryCallbackRegistry galleryController;
    /**
     * The fade animators currently running, kept so the next fullMode change can cancel them
     * before starting its own.
     */
    private ValueAnimator topBarAnimator;
    private ValueAnimator bgAnimator;

    public GalleryBottomBar2(Activity activity, View view, GalleryViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;

        topBar = view;
        View galleryBtn = topBar.findViewById(R.id.gallery_view_top_btn_gallery_list);
        shareButton = topBar.findViewById(R.id.gallery_view_btn_share);
        deleteButton = topBar.findViewById(R.id.gallery_view_btn_delete);

        galleryBtn.setOnClickListener((View v) -> {
            AnalyticsTracker.logEvent("galleryEnd", "top", "list", null);
            galleryController.showGalleryList();
        });

        // When opened from a send action, the bar offers no button back to the gallery list.
        if(viewModel.runFromSendAction == true) {
            galleryBtn.setVisibility(View.GONE);
        }

        shareButton.setOnClickListener((View v) -> {
            // Ignores the click when ClickUtils.isFastDoubleClick reports a rapid repeat, so one
            // tap can't toggle share mode twice.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }

            AnalyticsTracker.logEvent("galleryEnd", "bottom", "share", null);
            // Flips share mode before notifying the listener, so onShare sees the new state.
            if (viewModel.isShareMode()) {
                viewModel.setShareMode(false);
            } else {
                viewModel.setShareMode(true);
            }

            if (actionListener != null) {
                actionListener.onShare();
            }
        });

        deleteButton.setOnClickListener((View v) -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }

            AnalyticsTracker.logEvent("galleryEnd", "bottom", "delete", null);
            if (actionListener != null) {
                actionListener.onDelete();
            }

            // Both action buttons stay disabled while the dialog is up. Cancel re-enables them
            // here; after a confirmed delete they stay disabled until onEnableActions or
            // onItemsLoaded turns them back on.
            setButtonsEnabled(false);
            galleryController.onDeleteRequested();

            ActionDialog.ActionDialogBuilder builder =
                    new ActionDialog.ActionDialogBuilder(activity);
            builder.setMessageRes(R.string.gallery_delete_alert);
            builder.setPositiveButton(R.string.common_delete, (DialogInterface dialog, int which) -> {
                galleryController.deleteCurrentItem();
            });
            builder.setNegativeButton(R.string.common_cancel, (DialogInterface dialog, int which) -> {
                setButtonsEnabled(true);
            });
            // Not cancelable, so back or outside taps can't dismiss it and leave the buttons
            // disabled with neither handler run.
            builder.setCancelable(false);
            builder.create();
        });

        countText = topBar.findViewById(R.id.gallery_view_top_text_count);

        // The bar starts visible, with the counter filled in from the current view-model position.
        topBar.setVisibility(View.VISIBLE);
        updateCountText();

        // Each fullMode value restarts both fades. Entering full mode fades the bar's alpha from
        // 0.95 to 0 and its background from opaque white to transparent over 200 ms; leaving fades
        // both back in over 100 ms.
        viewModel.fullMode.asObservable().subscribe((Action1<Boolean>) isFullMode -> {
            if (isFullMode) {
                topBar.clearAnimation();
                // Cancels the previous fades first; otherwise an unfinished fade-out could still
                // reach transparent and set GONE after the bar has been shown again.
                cancelAnimators();

                ValueAnimator topBarAnimation = new ValueAnimator();
                topBarAnimation.setFloatValues(0.95f, 0.0f);
                topBarAnimation.setEvaluator(new FloatEvaluator());
                topBarAnimation.addUpdateListener((anim) -> {
                    Float value = (Float) anim.getAnimatedValue();
                    topBar.setAlpha(value);
                });
                topBarAnimation.setDuration(200);
                topBarAnimation.start();
                topBarAnimator = topBarAnimation;

                ValueAnimator bgAnimation = new ValueAnimator();
                bgAnimation.setIntValues(0xffffffff, 0x00000000);
                bgAnimation.setEvaluator(new ArgbEvaluator());
                bgAnimation.addUpdateListener((anim) -> {
                    Integer bg = (Integer) anim.getAnimatedValue();
                    topBar.setBackgroundColor(bg);
                    // Removes the bar from layout once the animated color reaches 0, fully
                    // transparent, so the hidden bar no longer takes touches.
                    if (bg == 0) {
                        topBar.setVisibility(View.GONE);
                    }
                });
                bgAnimation.setDuration(200);
                bgAnimation.start();
                bgAnimator = bgAnimation;
            } else {
                topBar.clearAnimation();
                cancelAnimators();
                // Made visible before fading in, since the fade-out may have set it GONE.
                topBar.setVisibility(View.VISIBLE);

                ValueAnimator topBarAnimation = new ValueAnimator();
                topBarAnimation.setFloatValues(0.0f, 0.95f);
                topBarAnimation.setEvaluator(new FloatEvaluator());
                topBarAnimation.addUpdateListener((anim) -> {
                    Float value = (Float) anim.getAnimatedValue();
                    topBar.setAlpha(value);
                });
                topBarAnimation.setDuration(100);
                topBarAnimation.start();
                topBarAnimator = topBarAnimation;

                ValueAnimator bgAnimation = new ValueAnimator();
                bgAnimation.setIntValues(0x00000000, 0xffffffff);
                bgAnimation.setEvaluator(new ArgbEvaluator());
                bgAnimation.addUpdateListener((anim) -> {
                    Integer bg = (Integer) anim.getAnimatedValue();
                    topBar.setBackgroundColor(bg);
                });
                bgAnimation.setDuration(100);
                bgAnimation.start();
                bgAnimator = bgAnimation;
            }
        });
    }


    /**
     * Shows the 1-based position over the item count; for example, position 2 with 5 items gives
     * "3/5". A null or empty list shows "0/0".
     */
    public void updateCountText() {
        ArrayList<GalleryItem> items = viewModel.getGalleryItemModel().getItems();
        int currentItem = viewModel.getCurrentGalleryItemPosition() + 1;
        String text;

        if (items != null && items.size() > 0) {
            text = String.format(Locale.getDefault(), "%d/%d", currentItem, items.size());
            countText.setText(text);
        } else {
            countText.setText("0/0");
        }
    }

    private void cancelAnimators() {
        if (topBarAnimator != null) {
            topBarAnimator.cancel();
        }
        if (bgAnimator != null) {
            bgAnimator.cancel();
        }
    }

    /**
     * Enables or disables delete and share together.
     */
    private void setButtonsEnabled(boolean enabled) {
        setViewEnabled(deleteButton, enabled);
        setViewEnabled(shareButton, enabled);
    }

    private void setViewEnabled(View v, boolean enabled) {
        v.setClickable(enabled);
        // Disabled buttons stay visible but are dimmed to 0.2 alpha and ignore clicks; 0x1.0p0f is
        // 1.0f, full opacity.
        v.setAlpha(enabled ? 0x1.0p0f : 0.2f);
    }

    /**
     * Registered with the controller by setController; turns gallery events into button state, bar
     * visibility and counter updates.
     */
    private GalleryCallback pageListener = new GalleryCallback() {

        @Override
        public void onEnableActions() {
            setViewEnabled(deleteButton, true);
            setViewEnabled(shareButton, true);
            topBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemsLoaded(boolean loaded) {
            if (loaded) {
                // Buttons are enabled only when the loaded list is non-empty.
                setButtonsEnabled(viewModel.getGalleryItemModel().getItems().size() > 0);
                updateCountText();
            }
        }

        @Override
        public void onSendActionLoaded() {
            //Show the buttons when the runFromSendAction is true
            if(viewModel.runFromSendAction) {
                setViewEnabled(deleteButton, true);
                setViewEnabled(shareButton, true);
            }
        }

        @Override
        public void onShareModeChanged() {
            // Share mode hides the bar entirely; leaving it restores the bar and refreshes the
            // counter.
            if (viewModel.isShareMode()) {
                topBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
                updateCountText();
            }
        }

        @Override
        public void onPageChanged() {
            updateCountText();
        }

    };

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Stores the controller that the list and delete handlers call, and subscribes pageListener to
     * its events.
     */
    public void setController(GalleryCallbackRegistry controller) {
        this.galleryController = controller;
        controller.addCallback(pageListener);
    }

    /**
     * Re-enables the action buttons only when GalleryViewFragment.restoredFromState is true;
     * otherwise their current state is kept.
     */
    public void restoreButtons() {
        if (GalleryViewFragment.restoredFromState) {
            setButtonsEnabled(true);
        }
    }
}
