/*
 * Base for the camera bottom bars. It connects the shutter, the filter and beauty cover buttons,
 * and the two item lists to a shared CameraModel and CameraController. bindViews wires all the
 * views, and each subclass calls it from its own init after inflating its layout. setController
 * must run before any shutter press or mode switch, because those paths use controller. Panel
 * open/closed state lives in cameraModel. activeListView records which list a subclass should
 * animate through its showFilterPanel, showBeautyPanel and animateShutterBack overrides. The
 * listener fields are set by field initializers, so they already exist when a subclass constructor
 * calls bindViews.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.linecorp.sodacam.android.beauty.BeautyItem;
import com.linecorp.sodacam.android.beauty.BeautyListAdapter;
import com.linecorp.sodacam.android.camera.view.BottomLayoutState;
import com.linecorp.sodacam.android.camera.view.CameraCallback;
import com.linecorp.sodacam.android.camera.view.SpacingItemDecoration;
import com.linecorp.sodacam.android.camera.widget.SodaShutter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.item.FilterListItemFactory;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.db.FilterFavoriteDB;
import com.linecorp.sodacam.android.filter.db.FilterFavoriteDBManager;
import com.linecorp.sodacam.android.infra.widget.CenterLayoutManager;
import com.linecorp.sodacam.android.infra.widget.LongPressGestureListener;
import com.linecorp.sodacam.android.scheme.SchemeSender;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.AnimationEndListener;
import unnamed.AppForegroundTracker;
import unnamed.BeautyItemManager;
import unnamed.CameraController;
import unnamed.CameraControllerListener;
import unnamed.CameraFilterManager;
import unnamed.CameraModel;
import unnamed.DisplayUtils;
import unnamed.ListLayoutConfig;
import unnamed.LoggerHolder;
import unnamed.Logger;
import unnamed.PendingFilterHolder;
import unnamed.PermissionHelper;
import unnamed.ScreenUtils;
import rx.functions.Action1;

public abstract class BaseCameraBottomTypeLayout extends RelativeLayout {

    protected static final Logger LOG = LoggerHolder.DEFAULT;

    // layout
    protected ViewGroup mainLayout;
    protected View bottomWhiteGroup;
    protected View bottomButtonGroup;
    protected View previewView;

    protected ImageView filtersButton;
    protected ImageView beautyButton;
    protected SodaShutter shutterButton;
    protected TextView videoTimeText;
    /**
     * Null until a panel is first shown; subclasses return early while it is null, so nothing
     * animates before then. showFilterPanel sets it to the filter list and refreshBeautyList sets
     * it to the beauty list.
     */
    protected RecyclerView activeListView;

    // filtering buttons(cover button)
    protected View filtersGroupButton;
    protected View beautyGroupButton;

    // filters cycler
    protected RecyclerView filterListView;
    protected RecyclerView beautyListView;

    protected FilterListAdapter filterAdapter;
    protected BeautyListAdapter beautyAdapter;

    protected Activity owner;
    protected CameraCallback cameraEvents;
    protected CameraController controller;
    protected CameraModel cameraModel;

    /**
     * Kept so setTouchLockView can install a listener that swallows every touch on it.
     */
    View touchLockView;

    protected BottomLayoutState shutterState = new BottomLayoutState();
    /**
     * onResume checks this flag, clears it and rebuilds the filter list when it is true.
     */
    protected boolean needsFilterRefresh = false;

    public BaseCameraBottomTypeLayout(Activity owner, CameraModel model, CameraCallback events) {
        super(owner);
        this.owner = owner;
        cameraModel = model;
        cameraEvents = events;
    }

    public BaseCameraBottomTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run once, with the view a subclass has inflated, before any panel or shutter method is
     * called. The order inside matters. filterAdapter is created and attached before
     * refreshFilterList refills it, and both adapters exist before the take-mode subscription and
     * the external listeners can call back into this layout.
     */
    public final void bindViews(View view) {
        mainLayout = (ViewGroup) view.findViewById(R.id.main_layout);

        bottomWhiteGroup = view.findViewById(R.id.take_bottom_white_group);
        // The white area gets a gesture touch listener for long presses as well as click and
        // long-click handlers. Its click and long click go through the isBusy and canTake guards.
        bottomWhiteGroup.setOnTouchListener(shutterTouchListener);
        bottomWhiteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShutterClick();
            }
        });
        bottomWhiteGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onShutterLongClick();
            }
        });

        bottomButtonGroup = view.findViewById(R.id.take_bottom_button_group);

        videoTimeText = (TextView) view.findViewById(R.id.video_time);
        videoTimeText.setVisibility(View.GONE);

        shutterButton = (SodaShutter) view.findViewById(R.id.take_btn_shoot);

        // The shutter button's own click goes straight to takePhoto, with no isBusy or canTake
        // check.
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTakePhotoRequested();
            }
        });

        shutterButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return onVideoRecordRequested();
            }
        });

        // This take-click handler only acts while recording, where it logs the video take and
        // stops recording.
        shutterButton.setTakeClickListener(() -> {
            if (cameraModel.isRecording) {
                AnalyticsTracker.logEvent("camera", "take", "video", null);
                controller.stopRecording();
            }
        });

        beautyButton = (ImageView) view.findViewById(R.id.take_btn_beauty);

        beautyGroupButton = view.findViewById(R.id.take_btn_beauty_group_btn);
        beautyGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToBeautyMode();
            }
        });

        filtersButton = (ImageView) view.findViewById(R.id.take_filters);

        filtersGroupButton = view.findViewById(R.id.take_filters_group_btn);
        filtersGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToFilterMode();
            }
        });

        ListLayoutConfig.getCurrent();

        filterAdapter = new FilterListAdapter(owner,
                FilterListItemFactory.createCameraFilterListViewItems(cameraModel.sodaFilterListManager), cameraModel, filterListener);
        filterListView = (RecyclerView) view.findViewById(R.id.take_filter_list_view);
        filterListView.setAdapter(filterAdapter);
        filterListView.setLayoutManager(new CenterLayoutManager(owner, LinearLayoutManager.HORIZONTAL, false));
        final ViewGroup.LayoutParams filter_params = filterListView.getLayoutParams();
        filter_params.height = ListLayoutConfig.getListHeight();

        // refreshFilterList first has the list manager build its extra model, then replaces the
        // items the adapter was just constructed with.
        refreshFilterList();

        beautyAdapter = new BeautyListAdapter(beautyListener, ListLayoutConfig.getCurrent());
        beautyListView = (RecyclerView) view.findViewById(R.id.take_beauty_list_view);
        beautyListView.setAdapter(beautyAdapter);
        // On a screen at least 300dp wide, beauty items sit in a 5-column grid with spacing
        // decoration. On a narrower screen they sit in a single-row horizontal grid that scrolls
        // sideways.
        if (ScreenUtils.getScreenWidth() >= DisplayUtils.dpToPx(300)) {
            beautyListView.setLayoutManager(new GridLayoutManager(owner, 5));
            beautyListView.addItemDecoration(new SpacingItemDecoration(5, DisplayUtils.dpToPx(60)));
        } else {
            beautyListView.setLayoutManager(new GridLayoutManager(owner, 1, GridLayoutManager.HORIZONTAL, false));
        }
        final ViewGroup.LayoutParams beauty_params = beautyListView.getLayoutParams();
        beauty_params.height = ListLayoutConfig.getListHeight();

        // Keeps the shutter's look in step with the model. PHOTO maps to the photo shutter and
        // every other take mode maps to the video shutter.
        cameraModel.takeMode.asObservable().subscribe((Action1<CameraModel.TakeMode>) value -> {
            if (value == CameraModel.TakeMode.PHOTO) {
                shutterButton.setTakeMode(SodaShutter.ShutterMode.PHOTO);
            } else {
                shutterButton.setTakeMode(SodaShutter.ShutterMode.VIDEO);
            }
        });

        FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB().setListener(favoriteListener);
        SchemeSender.INSTACNCE.addListener(schemeListener);
    }

    protected abstract int getBottomColorBestAngle();
    protected abstract void animateShutterBack(boolean withAnimation, AnimationEndListener listener);
    public static void onPause() {}
    public static void onDestroyView() {}

    /**
     * The base version only makes the filter list the active one and hides both cover buttons;
     * withAnimation is not used here. Subclasses call super first and then animate the shutter and
     * show activeListView.
     */
    protected void showFilterPanel(boolean withAnimation) {
        filterAdapter.notifyDataSetChanged();

        activeListView = filterListView;

        beautyGroupButton.setVisibility(View.GONE);
        filtersGroupButton.setVisibility(View.GONE);
    }

    /**
     * refreshBeautyList sets activeListView to the beauty list, so a subclass override that calls
     * super first animates the right list.
     */
    protected void showBeautyPanel(boolean withAnimation) {
        refreshBeautyList();

        beautyGroupButton.setVisibility(View.GONE);
        filtersGroupButton.setVisibility(View.GONE);
    }

    /**
     * Looks up the selected filter's adapter position through the list manager and scrolls the
     * filter list there smoothly.
     */
    public final void scrollToSelectedFilter() {
        SodaFilterListModel activeModel = cameraModel.getSelectedSodaFilterModel();
        int position = cameraModel.sodaFilterListManager.toPosition(activeModel);
        filterListView.smoothScrollToPosition(position);
    }

    final void onShutterClick() {
        if (controller.isBusy() || !cameraModel.canTake()) return;
        takePhoto();
    }

    /**
     * Returns true even when the guard blocks recording, so the long press is consumed and no
     * ordinary click follows it.
     */
    final boolean onShutterLongClick() {
        if (controller.isBusy() || !cameraModel.canTake()) return true;
        startVideoRecording();
        return true;
    }

    final void onTakePhotoRequested() {
        takePhoto();
    }

    final boolean onVideoRecordRequested() {
        startVideoRecording();
        return true;
    }

    /**
     * Does nothing while the model is locked. A default beauty item is chosen first because
     * subclass showBeautyPanel overrides read getSelectedBeautyItem().getPosition().
     * animateShutterBack collapses whatever panel is showing before the three cases run. If the
     * beauty panel is open, it closes and beauty is disabled, a toggle. If the filter panel is
     * open, that panel closes and beauty opens. If neither is open, beauty opens. Opening always
     * builds a fresh BeautyListAdapter, which refreshBeautyList then installs on the list.
     */
    final void switchToBeautyMode() {
        if (cameraModel.isLocked) return;

        if (cameraModel.getSelectedBeautyItem() == null) {
            BeautyItem item = BeautyItemManager.getInstance().getDefaultItem();
            cameraModel.setSelectedBeautyItem(item);
        }

        animateShutterBack(true, null);

        if (cameraModel.isBeautyPanelOpen()) {
            cameraModel.setBeautyPanelOpen(false);
            cameraModel.setBeautyEnabled(false);
        } else if (cameraModel.isFilterPanelOpen()) {
            cameraModel.setFilterPanelOpen(false);
            cameraModel.setBeautyPanelOpen(true);
            cameraModel.setBeautyEnabled(true);
            beautyAdapter = new BeautyListAdapter(beautyListener, ListLayoutConfig.getCurrent());
            showBeautyPanel(true);
        } else {
            cameraModel.setBeautyPanelOpen(true);
            cameraModel.setBeautyEnabled(true);
            beautyAdapter = new BeautyListAdapter(beautyListener, ListLayoutConfig.getCurrent());
            showBeautyPanel(true);
        }

        controller.getCameraHandler().notifyBeautyMode();
        AnalyticsTracker.logEvent("camera", "bottom", "distortion", null);
    }

    /**
     * Does nothing while the model is locked. The shutter is animated back only when the beauty
     * panel was open, and that flag is cleared before the filter panel is shown. The
     * pending-filter flag is cleared after the camera handler is told about filter mode.
     */
    final void switchToFilterMode() {
        if (cameraModel.isLocked) return;

        if (cameraModel.isBeautyPanelOpen()) {
            animateShutterBack(true, null);
            cameraModel.setBeautyPanelOpen(false);
        }

        showFilterPanel(true);

        controller.getCameraHandler().notifyFilterMode();

        CameraFilterManager.getInstance();
        CameraFilterManager.setPendingFilter(false);
        AnalyticsTracker.logEvent("camera", "bottom", "filter", null);
    }

    private void refreshFilterList() {
        cameraModel.sodaFilterListManager.makeFoodFilterModel();
        filterAdapter.setItems(FilterListItemFactory.createCameraFilterListViewItems(cameraModel.sodaFilterListManager));
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Reattaching the adapter is needed because callers may have just replaced beautyAdapter with
     * a new instance. Without setAdapter, the list would keep showing the old one.
     */
    private void refreshBeautyList() {
        beautyAdapter.setSelectedItem(cameraModel.getSelectedBeautyItem());
        beautyListView.setAdapter(beautyAdapter);
        beautyAdapter.notifyDataSetChanged();
        activeListView = beautyListView;
    }

    /**
     * Registers controllerListener on this controller's camera handler; calling this twice adds
     * the listener twice.
     */
    public void setController(CameraController controller) {
        this.controller = controller;
        controller.getCameraHandler().addListener(controllerListener);
    }

    /**
     * The cover buttons are hidden while either panel is open and shown only when both are closed.
     */
    public final void onResume() {
        if (cameraModel.isFilterPanelOpen()) {
            filtersGroupButton.setVisibility(View.GONE);
            beautyGroupButton.setVisibility(View.GONE);

        } else if (cameraModel.isBeautyPanelOpen()) {
            filtersGroupButton.setVisibility(View.GONE);
            beautyGroupButton.setVisibility(View.GONE);

        } else {
            filtersGroupButton.setVisibility(View.VISIBLE);
            beautyGroupButton.setVisibility(View.VISIBLE);
        }

        // After rebuilding the list, the selected model is turned into its position and back. This
        // reselects whatever model now sits at that position in the new list. The list is then
        // scrolled to its last item.
        if (needsFilterRefresh) {
            needsFilterRefresh = false;
            refreshFilterList();

            SodaFilterListModel activeModel = cameraModel.getSelectedSodaFilterModel();
            int activeModelPos = cameraModel.sodaFilterListManager.toPosition(activeModel);
            SodaFilterListModel filterListModel = cameraModel.sodaFilterListManager.find(activeModelPos);

            cameraModel.setSelectedSodaFilterModel(filterListModel);
            filterListView.scrollToPosition(filterAdapter.getItemCount() - 1);
        }
        // After the app comes back from the background, a fresh beauty adapter is built and
        // installed, keeping the current selection.
        if (AppForegroundTracker.isForGroundFromBackground()) {
            beautyAdapter = new BeautyListAdapter(beautyListener, ListLayoutConfig.getCurrent());
            refreshBeautyList();
        }
    }

    private CameraControllerListener controllerListener = new BottomLayoutControllerListener(this);

    /**
     * Skipped while a photo is still pending. The shutter is disabled before anything else. The
     * RECORD_AUDIO request only reacts to a denial by asking again through PermissionHelper;
     * recording is attempted whatever its result. The shutter is re-enabled here only when
     * recording cannot start; otherwise it stays disabled until resetShutter runs.
     */
    private void startVideoRecording() {
        if (cameraModel.pendingTakeCount > 0) return;

        shutterButton.setEnabled(false);
        controller.permissions.request(Manifest.permission.RECORD_AUDIO).subscribe((Action1<Boolean>) granted -> {
            if (!granted) {
                PermissionHelper.requestPermission(owner, Manifest.permission.RECORD_AUDIO, false, null);
            }
        });

        if (controller.canStartRecording()) {
            controller.startRecording();
        } else {
            shutterButton.setEnabled(true);
        }
    }

    /**
     * While recording, the shutter acts as stop. In photo mode it disables the shutter and
     * re-enables it only if takePicture returns false. In video mode when not recording it does
     * nothing.
     */
    private void takePhoto() {
        if (cameraModel.isRecording) {
            controller.stopRecording();
        } else {
            if (cameraModel.takeMode.getValue() == CameraModel.TakeMode.PHOTO) {
                shutterButton.setEnabled(false);
                AnalyticsTracker.logEvent("camera", "take", "photo", null);
                if (!controller.getCameraHandler().takePicture()) {
                    shutterButton.setEnabled(true);
                }
            }
        }
    }

    private FilterListAdapter.Listener filterListener = new BottomLayoutFilterListener(this);

    private BeautyListAdapter.Listener beautyListener = new BottomLayoutBeautyListener(this);

    private SchemeSender.SchemeListener schemeListener = new BottomLayoutSchemeListener(this);

    private FilterFavoriteDB.Listener favoriteListener = new BottomLayoutFavoriteListener(this);

    /**
     * The listener returns true for every event, so touches on this view are consumed and never
     * reach views beneath it.
     */
    public void setTouchLockView(View touchLockView) {
        this.touchLockView = touchLockView;
        this.touchLockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public int getBottomHeight() {
        // Measured height, so it is 0 until the white group has been measured.
        return bottomWhiteGroup.getMeasuredHeight();
    }

    // Opens the filter panel while it is the active one, otherwise moves the shutter back.
    static void updatePanel(BaseCameraBottomTypeLayout layout, boolean withAnimation) {
        if (layout.cameraModel.isFilterPanelOpen()) {
            layout.showFilterPanel(withAnimation);
            return;
        }
        layout.animateShutterBack(withAnimation, null);
    }

    /**
     * Acts only when a pending filter is flagged, the filter panel is open and the holder has a
     * model. The panel task is posted at 400ms and the selection task at 900ms, so selection runs
     * 500ms after the panel task.
     */
    static void schedulePendingFilter(BaseCameraBottomTypeLayout layout) {
        CameraFilterManager.getInstance();
        boolean hasPending = CameraFilterManager.hasPendingFilter();
        if (hasPending && layout.cameraModel.isFilterPanelOpen()) {
            SodaFilterListModel pendingFilter = PendingFilterHolder.pendingFilter;
            if (pendingFilter != null) {
                BackgroundTask.handler.postDelayed(new PendingFilterPanelTask(layout, hasPending), 400L);
                BackgroundTask.handler.postDelayed(new PendingFilterSelectTask(layout, pendingFilter), 900L);
            }
        }
    }

    /**
     * Re-enables the shutter. It returns the shutter to photo mode only when not recording, so an
     * active recording keeps its video shutter.
     */
    static void resetShutter(BaseCameraBottomTypeLayout layout) {
        layout.shutterButton.setEnabled(true);
        if (!layout.cameraModel.isRecording) {
            layout.shutterButton.setTakeMode(SodaShutter.ShutterMode.PHOTO);
        }
    }

    /**
     * TYPE_ALL is passed for all four type arguments of LongPressGestureListener.
     */
    TakeShutterGestureListener shutterTouchListener = new TakeShutterGestureListener(LongPressGestureListener.TYPE_ALL);

    final class TakeShutterGestureListener extends LongPressGestureListener {

        public TakeShutterGestureListener(int type) {
            super(type, type, type, type);
        }

        /**
         * The guard and takePhoto run through BackgroundTask.execute, not inline. Returning false
         * passes the long press on instead of consuming it.
         */
        @Override
        public final boolean onLongPressTakePhoto() {
            BackgroundTask.execute(() -> {
                if (controller.isBusy() || !cameraModel.canTake()) return;
                takePhoto();
            });
            return false;
        }

        /**
         * Runs inline with the same busy and canTake guard as the white area's long click.
         */
        @Override
        public final void onLongPressStartVideo() {
            if (controller.isBusy() || !cameraModel.canTake()) return;
            startVideoRecording();
        }
    }
}
