/*
 * Connects the full-screen gallery pager to its view model and to the main controller's callback
 * registry. The constructor builds the pager and adapter, restores the saved page and subscribes
 * to EventBus item events. setMainController registers galleryListener, whose callbacks switch
 * between the empty view, the delayed loading spinner and the pager, and rebuild the adapter from
 * the model's items. The model's current position is the shared state: page changes write it, and
 * every adapter rebuild reads it back. onResume and onPause attach and detach listeners as a pair,
 * and mainController must be set before pages change or swipes arrive, since both call into it.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.infra.widget.LoadingDialog;
import com.linecorp.sodacam.android.utils.ActionDialog;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.snowcorp.sodacn.android.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AnalyticsTracker;
import unnamed.DensityUtils;
import io.reactivex.disposables.Disposable;
import unnamed.EventBus;
import unnamed.GalleryCallback;
import unnamed.GalleryCallbackRegistry;
import unnamed.GalleryItem;
import unnamed.Logger;
import unnamed.LoggerHolder;

public class GalleryEndViewController {
    // 로거 초기화
    static {
        Logger logger = LoggerHolder.logger;
    }

    private final Activity activity;
    final GalleryViewModel viewModel;
    /**
     * Null until setMainController runs; page selection, the close swipe and the no-media dialog
     * all call into it.
     */
    GalleryCallbackRegistry mainController;

    private final View rootView;
    private final View centerPagerLayout;
    GalleryViewPager viewPager;
    GalleryPagerAdapter pagerAdapter;
    private View emptyView;
    /**
     * Subscriptions that release disposes together and then forgets.
     */
    private ArrayList<Disposable> disposables = new ArrayList<>();

    private View loadingLayout;
    private ImageView loadingProgress;
    /**
     * True from onLoadingChanged(false) until onLoadingChanged(true); showLoadingRunnable checks
     * it so a spinner scheduled before loading ended stays hidden.
     */
    private boolean isLoading = false;

    private boolean isDismissPending = false;
    /**
     * Set the first time the no-media alert is built and never cleared, so that alert is built at
     * most once for this controller.
     */
    private boolean isNoMediaAlertShown = false;

    LoadingDialog loadingDialog;

    private Runnable dismissLoadingDialogRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before dismissing, so a second run of this runnable does
            // nothing.
            if (isDismissPending) {
                isDismissPending = false;
                loadingDialog.dismiss();
            }
        }
    };


    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Last state passed to onPageScrollStateChanged; 0 is the pager's idle state.
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll frame, so the model follows the leftmost visible page during a
            // drag, not only when a page settles.
            EventBus.getInstance().setCurrentPosition(position);
            viewModel.setCurrentGalleryItemPosition(position);
        }

        @Override
        public void onPageSelected(int position) {
            EventBus.getInstance().setCurrentPosition(position);
            viewModel.setCurrentGalleryItemPosition(position);
            // Called after the model is updated, so the main controller sees the new position.
            mainController.onPageChanged();

            // A selection made while idle comes from a jump such as setCurrentItem without
            // animation; only one made while dragging or settling is logged as a swipe.
            if (scrollState != 0) {
                AnalyticsTracker.logEvent("galleryEnd", "gesture", "swipe", null);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };

    public GalleryEndViewController(Activity activity, View rootView, GalleryViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.rootView = rootView;

        centerPagerLayout = rootView.findViewById(R.id.gallery_view_center_pager_layout);
        final View centerRoot = centerPagerLayout;
        pagerAdapter = new GalleryPagerAdapter(activity, viewModel);
        viewPager = (GalleryViewPager) centerRoot.findViewById(R.id.gallery_view_center_viewpager);

        //pager 구성
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(DensityUtils.dpToPx(0.0f));
        // Jumps straight to the model's saved position without animation, before onResume attaches
        // the page listener.
        viewPager.setCurrentItem(viewModel.getCurrentGalleryItemPosition(), false);
        viewPager.setVerticalSwipeListener(new CloseSwipeListener(this));
        viewPager.setModel(viewModel);

        emptyView = centerRoot.findViewById(R.id.gallery_view_center_empty_view);
        pagerAdapter.notifyDataSetChanged();

        // Each items event posts an ItemsUpdateRunnable to BackgroundTask, which reloads the
        // adapter; keeping the subscription in disposables lets release end it.
        disposables.add(EventBus.getInstance().observeItems().subscribe(event -> {
            BackgroundTask.execute(new ItemsUpdateRunnable(this));
        }));

        loadingLayout = rootView.findViewById(R.id.gallery_view_center_loading_layout);
        loadingProgress = (ImageView) rootView.findViewById(R.id.gallery_view_center_loading_progress);
        loadingDialog = new LoadingDialog(activity);

        // Entering or leaving full mode makes the pager refresh every page holder.
        viewModel.fullMode.asObservable().subscribe(isFullMode -> {
            viewPager.updateAllHolders();
        });
    }

    public void onPause() {
        // Undoes onResume, so no page or item callback reaches the paused screen;
        // updateOuterMatrix runs before the holders are reset.
        EventBus.getInstance().removeListener(itemChangeListener);
        viewPager.updateOuterMatrix();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.resetAllHolders();
    }

    public void onResume() {
        EventBus.getInstance().addListener(itemChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Stops any video of the pages and shows their thumbnails again.
     */
    public void stopPlayback() {
        viewPager.resetAllHolders();
    }

    public void resetCurrentImage() {
        viewPager.resetCurrentImage();
    }

    public void release() {
        for (Disposable d : disposables)
            d.dispose();
        disposables.clear();
    }

    private EventBus.ItemChangeListener itemChangeListener = new EventBus.ItemChangeListener() {
        @Override
        public void onItemChanged(GalleryItem item, int position) {
            // replaceItem only fills slots that still hold a placeholder, so a change to an
            // already loaded position is dropped here.
            pagerAdapter.replaceItem(item, position);
        }
    };
    private GalleryCallback galleryListener = new GalleryCallback() {

        @Override
        public void onLoadingChanged(boolean loaded) {
            // On load finish, the item count chooses between the empty view and the pager, then
            // the spinner is stopped and hidden; on load start the spinner is scheduled 500 ms
            // later, so a load that finishes sooner never shows it.
            if (loaded) {
                if (viewModel.getGalleryItemModel().getItems().size() == 0) {
                    viewPager.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Holders are reset, then setting the adapter again makes the pager rebuild
                    // every page from the new list before the saved position is restored.
                    viewPager.resetAllHolders();
                    pagerAdapter.setItems(viewModel.getGalleryItemModel().getItems());
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(viewModel.getCurrentGalleryItemPosition(), false);
                }

                isLoading = false;
                loadingProgress.clearAnimation();
                // Cancels a spinner still waiting out its 500 ms delay.
                loadingLayout.removeCallbacks(showLoadingRunnable);
                loadingLayout.setVisibility(View.GONE);
            } else {
                isLoading = true;
                loadingProgress.setImageDrawable(activity.getResources().getDrawable(R.drawable.loading_img));
                loadingLayout.postDelayed(showLoadingRunnable, 500);
            }
        }

        @Override
        public void onCheckCurrentItem() {
            // An item with no displayName, or an empty list, leaves the pager as it is.
            GalleryItem galleryItem = viewModel.getCurrentGalleryItem();
            if (galleryItem == null || galleryItem.displayName == null)
                return;

            if (viewModel.getGalleryItemModel().getItems().size() == 0)
                return;

            EventBus.getInstance().setCurrentPosition(viewModel.getCurrentGalleryItemPosition());
            // Finds the viewed item by name in the reloaded list; for example, if a deletion
            // earlier in the list moved it from index 3 to 2, n is 2 and the pager jumps there.
            int n = viewModel.getGalleryItemModel().indexOfName(galleryItem.displayName);
            File file = new File(galleryItem.displayName);
            if (n < 0 && !file.exists()) { // 현재 보고있는 사진, 영상이 목록에 없고, 파일이 실제로 존재하지 않는 경우
                if (isNoMediaAlertShown == false) { // 알림 1번만 뜨게
                    isNoMediaAlertShown = true;
                    ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(activity);
                    builder.setMessageRes(R.string.gallery_no_media_alert);
                    // OK closes the screen and unregisters this callback, so later registry
                    // callbacks no longer reach it.
                    builder.setPositiveButton(R.string.common_ok, (dialog, which) -> {
                        mainController.close();
                        mainController.removeGalleryCallback(galleryListener);
                    });
                    builder.setCancelable(false);
                    builder.create();
                }
            } else {
                viewModel.setCurrentGalleryItemPosition(n);
                pagerAdapter.setItems(viewModel.getGalleryItemModel().getItems());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(n, false);
            }
        }

        @Override
        public void onHoldersReset() {
            viewPager.resetAllHolders();
        }

        @Override
        public void onHoldersCleared() {
            viewPager.resetAllHolders();
        }

        @Override
        public void onShareModeChanged() {
            // Share mode locks swiping and sets the current holder's state; leaving share mode
            // undoes both.
            if (viewModel.isShareMode()) {
                viewPager.setSwipeLocked(true);
                viewPager.setCurrentHolderState(true);
            } else {
                viewPager.setSwipeLocked(false);
                viewPager.setCurrentHolderState(false);
            }
        }

        @Override
        public void onModeReset() {
            // Resets every holder and the other pages' images, flags the current holder, then
            // applies the same swipe lock and holder state as onShareModeChanged.
            viewPager.resetAllHolders();
            viewPager.resetOtherImages();
            viewPager.setCurrentHolderFlag(true);
            if (viewModel.isShareMode()) {
                viewPager.setSwipeLocked(true);
                viewPager.setCurrentHolderState(true);
            } else {
                viewPager.setSwipeLocked(false);
                viewPager.setCurrentHolderState(false);
            }
        }

        @Override
        public void onItemsRefreshed() {
            // Same rebuild as the loaded branch of onLoadingChanged, without resetting holders or
            // switching the empty view.
            pagerAdapter.setItems(viewModel.getGalleryItemModel().getItems());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(viewModel.getCurrentGalleryItemPosition(), false);
        }
    };

    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks isLoading again because loading may have finished during the 500 ms delay.
            if (isLoading) {
                Animation progressAnimation = AnimationUtils.loadAnimation(activity, R.anim.take_progress_anim);
                loadingProgress.startAnimation(progressAnimation);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Without this call no loading, share mode or refresh callback reaches the pager.
     */
    public void setMainController(GalleryCallbackRegistry mainController) {
        this.mainController = mainController;
        mainController.addCallback(galleryListener);
    }

    public void setVisibility(int visible) {
        rootView.setVisibility(visible);
    }
}
