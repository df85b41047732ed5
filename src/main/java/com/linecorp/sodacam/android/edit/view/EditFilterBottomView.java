/*
 * Bottom panel for filter editing, with two tabs, a LUT filter list and a makeup list, plus shared
 * cancel and confirm buttons. initView builds both lists from view models scoped to the activity,
 * hooks the download-complete LiveData to adapter observers, and wires tab switching. The chosen
 * filter lives in selectedFilterModel, which selectFilter, setPreviewFilter, setNextFilter,
 * restoreState and applyEditState replace. The chosen makeup lives in the makeup adapter. Filter
 * power is kept on the model and in the view model's FilterPowerRepository, and the view acts as
 * its own LifecycleOwner by mirroring observed lifecycle events into its registry.
 */
package com.linecorp.sodacam.android.edit.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.b;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.edit.EditContentOrder;
import com.linecorp.sodacam.android.filter.FilterPowerRepository;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.EditFilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.animation.FilterListItemAnimator;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.infra.widget.CenterLayoutManager;
import com.linecorp.sodacam.android.makeup.MakeupAdapter;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.makeup.MakeupViewModel;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.ContentDownloadManager;
import unnamed.DensityUtils;
import unnamed.MakeupPreferences;
import unnamed.ReadyStatus;

public class EditFilterBottomView extends FrameLayout implements LifecycleOwner, LifecycleObserver {

    RecyclerView filterListView;
    FilterListAdapter filterAdapter;
    FilterViewModel viewModel;
    View favoriteShortcutView;
    public boolean filterApplied;
    Listener listener;
    /**
     * Moves only through onStateEvent; viewModel.observeData is registered against this owner, so
     * its callbacks follow the state forwarded there.
     */
    LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    View makeupTab;
    ImageView makeupNewBadge;
    private RecyclerView makeupListView;
    MakeupViewModel makeupViewModel;
    MakeupAdapter makeupAdapter;
    TextView filterTab;
    private View rootView;
    /**
     * Starts true and flips in selectFilter each time the already selected non-original filter is
     * tapped again.
     */
    boolean isFilterExpanded = true;
    boolean isMakeupExpanded = true;
    TextView makeupText;
    private View confirmButton;
    private View cancelButton;
    /**
     * Starts at ORIGINAL_FILTER; resetSelection and a style-first restoreState set it to
     * NON_SELECTED.
     */
    SodaFilterListModel selectedFilterModel = SodaFilterListModel.ORIGINAL_FILTER;
    /**
     * Set to every model passed to selectFilter before any check, so it also records taps on
     * filters still downloading and repeat taps.
     */
    SodaFilterListModel pendingFilterModel = SodaFilterListModel.ORIGINAL_FILTER;

    public EditFilterBottomView(Context context) {
        super(context);
        initView();
    }

    public EditFilterBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditFilterBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EditFilterBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public boolean hasUnsavedChanges() {
        // True when the selected filter's id differs from the original filter's id, or when a
        // makeup item other than the original is selected; a null makeup selection counts as
        // unchanged.
        boolean filterChanged =
                selectedFilterModel.getId() != LutFilterModelManager.INSTANCE.getOriginalFilter().getId();
        if (filterChanged) return true;

        MakeupItem selectedMakeup = makeupAdapter.getSelectedItem();
        return selectedMakeup != null && !selectedMakeup.isOriginal();
    }

    public void restoreState(final EditContentOrder state) {
        // A style-first state clears both selections. Otherwise the panel takes a clone of the
        // saved filter model and a new MakeupItem built from the saved one, so later edits do not
        // write into the state's objects.
        if (state.isStyleFirst()) {
            // 아무것도 선택 안 된 상태로 복원
            selectedFilterModel = SodaFilterListModel.NON_SELECTED;
            makeupAdapter.setSelectedItem(null);
        } else {
            selectedFilterModel = state.getFilterListModel().clone();
            makeupAdapter.setSelectedItem(new MakeupItem(state.getMakeupItem()));
        }

        // 선택된 필터의 강도를 저장된 값으로 되돌림
        float savedPower = selectedFilterModel.getPower();
        viewModel.setSelectedSodaFilterListModel(selectedFilterModel,
                selectedFilterModel.lutFilterModel.frontInGallery);
        selectedFilterModel.setPower(savedPower);
        viewModel.getFilterPowerRepository().setPower(
                selectedFilterModel, selectedFilterModel.lutFilterModel.frontInGallery, savedPower);

        // This reads state.getMakeupItem() on both branches, so the state must carry a makeup item
        // even when style-first. The adapter's own item with that id gets the saved scale; if no
        // item has that id, no scale is restored.
        MakeupItem makeupPower = makeupAdapter.findItemById(state.getMakeupItem().getId());
        if (makeupPower != null) {
            makeupPower.setScale(state.getMakeupItem().getScale());
        }

        filterAdapter.notifyDataSetChanged();
        makeupAdapter.notifyDataSetChanged();
    }

    public void applyEditState(EditContentOrder state) {
        // Uses the objects returned by the state's getters as they are, without the clone and new
        // MakeupItem that restoreState applies, and leaves filter power and makeup scale
        // untouched.
        selectedFilterModel = state.getFilterListModel();
        makeupAdapter.setSelectedItem(state.getMakeupItem());
        makeupAdapter.notifyDataSetChanged();
        filterAdapter.notifyDataSetChanged();
    }

    private void initView() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            rootView = inflater.inflate(R.layout.edit_filter_bottom_view_layout, this, false);
            addView(rootView);
            cancelButton = rootView.findViewById(R.id.cancel);
            confirmButton = rootView.findViewById(R.id.confirm);

            filterListView = rootView.findViewById(R.id.edit_filter_list_view);
            // The context must be a FragmentActivity. Both view models come from
            // ViewModelProviders.of(activity), so other users of these classes in the same
            // activity share them.
            viewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(EditFilterViewModel.class);
            // The selection provider and event listener are built with this view, so they can
            // reach its fields; 54dp is converted to pixels by DensityUtils.
            filterAdapter =
                    new FilterListAdapter(
                            viewModel,
                            new FilterSelectionProvider(this),
                            new FilterListEventListener(this),
                            DensityUtils.dpToPx(54F));
            filterListView.setAdapter(filterAdapter);
            filterListView.setItemAnimator(new FilterListItemAnimator());
            CenterLayoutManager layoutManager =
                    new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            filterListView.setLayoutManager(layoutManager);
            filterListView.addOnScrollListener(new FilterScrollListener(this, layoutManager));
            viewModel.initPowerRepository(true);
            viewModel.setLifeCycleOwner(this);

            // filter 목록을 관찰하고 그리는 부분
            viewModel.observeData(this, list -> {
                filterAdapter.notifyDataSetChanged();
            });

            viewModel.setListener(new FilterChangeListener(this));

            viewModel.loadDbData(true);  // Init Load

            // Observed with the activity as owner, not this view, so this observer outlives a
            // detach; onDetachedFromWindow removes only the view model's observers.
            ContentDownloadManager.INSTANCE
                    .getLiveFilterAutoDownloadComplete()
                    .observe(((FragmentActivity)getContext()), new FilterAdapterObserver(this));
            favoriteShortcutView = rootView.findViewById(R.id.filter_favorite_shortcut_view);
            // Jumps to position 0 at once, without smooth scrolling.
            favoriteShortcutView.setOnClickListener(view -> filterListView.scrollToPosition(0));
            View star = favoriteShortcutView.findViewById(R.id.filter_favorite_shorcut_star);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) star.getLayoutParams();
            // Adding 0.5f before the int cast rounds a positive size to the nearest pixel; for
            // example, 53.6 becomes 54.
            params.height = (int) (b.c(R.dimen.filter_item_size) + 0.5f);
            // 메이크업 초기화 부분
            makeupListView = rootView.findViewById(R.id.edit_makeup_list_view);
            makeupAdapter = new MakeupAdapter(new MakeupItemListener(this), false);
            makeupViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(MakeupViewModel.class);
            // Makeup items are read once here; later changes show up only through
            // notifyDataSetChanged calls such as refreshMakeup.
            makeupAdapter.setItems(makeupViewModel.getMakeupItems());
            makeupListView.setAdapter(makeupAdapter);
            CenterLayoutManager makeupLayoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            makeupListView.setLayoutManager(makeupLayoutManager);
            makeupListView.addOnScrollListener(new PrefetchScrollListener(this, makeupLayoutManager));
            makeupAdapter.notifyDataSetChanged();
            ContentDownloadManager.INSTANCE.getLiveMakeupAutoDownloadComplete()
                    .observe((FragmentActivity) getContext(), new MakeupAdapterObserver(this));

            cancelButton.setOnClickListener(new FilterCancelClickListener(this));
            confirmButton.setOnClickListener(new FilterConfirmClickListener(this));
            makeupTab = rootView.findViewById(R.id.make_up_tab);
            makeupText = rootView.findViewById(R.id.make_up_text);
            // makeupNewBadge and filterTab are assigned below this listener, but they are set
            // before any click can run it. isSelected is read before setSelected(true), which
            // keeps the analytics event to real tab changes.
            makeupTab.setOnClickListener(v -> {
                MakeupPreferences.getInstance().setMakeupClick(true);
                makeupNewBadge.setVisibility(View.GONE);
                filterTab.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab1);
                makeupText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab3);
                //필터목록에서 메이크업 탭으로 갈때만 기록
                if (!makeupTab.isSelected()) {
                    AnalyticsTracker.logEvent("edit", "filter", "makeupTab", null);
                }
                makeupTab.setSelected(true);
                filterTab.setSelected(false);
                makeupAdapter.notifyDataSetChanged();
                // INVISIBLE rather than GONE keeps the hidden list's layout space, so the panel
                // does not resize when tabs switch.
                filterListView.setVisibility(INVISIBLE);
                makeupListView.setVisibility(VISIBLE);
                scrollMakeupToSelected();
                if (listener != null) listener.onTabSwitched();
            });

            makeupNewBadge = rootView.findViewById(R.id.makeup_new);
            filterTab = rootView.findViewById(R.id.filter_tab);
            filterTab.setOnClickListener(v -> {
                filterTab.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab3);
                makeupText.setTextAppearance(SodaApplication.getAppContext(), R.style.TextTab1);
                //메이크업탭 목록에서 필터탭으로 갈때만 기록
                if (!filterTab.isSelected()) {
                    AnalyticsTracker.logEvent("edit", "filter", "filterTab", null);
                }
                makeupTab.setSelected(false);
                filterTab.setSelected(true);
                filterAdapter.notifyDataSetChanged();
                filterListView.setVisibility(VISIBLE);
                makeupListView.setVisibility(INVISIBLE);
                // Scrolls to selectedFilterModel through its getter, so a filter chosen while the
                // makeup tab was open is centred on return.
                scrollToFilter(getSelectedFilterListModel());
                if (listener != null) listener.onTabSwitched();
            });
            // Only the filter tab starts selected, so isMakeupTabSelected stays false until the
            // makeup tab is clicked.
            filterTab.setSelected(true);
        }
    }

    public void refreshFilters() {
        filterAdapter.notifyDataSetChanged();
        scrollToFilter(selectedFilterModel);
    }

    public void refreshMakeup() {
        makeupAdapter.notifyDataSetChanged();
        scrollMakeupToSelected();
    }

    public void setOnBtnClickListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelectedMakeupItem(MakeupItem selectedMakeUpItem) {
        makeupAdapter.setSelectedItem(selectedMakeUpItem);
    }

    public MakeupItem getSelectedMakeUpItem() {
        return makeupAdapter.getSelectedItem();
    }

    public SodaFilterListModel getSelectedFilterListModel() {
        return selectedFilterModel;
    }

    public void setSelectedFilterListModel(SodaFilterListModel selectedFilterListModel) {
        this.selectedFilterModel = selectedFilterListModel;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes only the filter view model's observers; the download-complete observers stay
        // tied to the activity.
        viewModel.removeObservers();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onStateEvent(LifecycleOwner owner, Lifecycle.Event event) {
        // Receives every event from whatever lifecycle this object observes and replays it into
        // lifecycleRegistry, so this view's lifecycle mirrors that one.
        lifecycleRegistry.handleLifecycleEvent(event);
    }

    public float getInitFilterPower() {
        // The power comes from the repository, keyed by the selected model and its frontInGallery
        // flag, not from the model's own field.
        FilterPowerRepository powerRepository = viewModel.getFilterPowerRepository();
        return powerRepository.getPower(
                this.selectedFilterModel, selectedFilterModel.lutFilterModel.frontInGallery);
    }

    public void setFilterPower(float power) {
        // Writes both the model and the repository, so getInitFilterPower and the model report the
        // same value afterwards.
        selectedFilterModel.setPower(power);
        FilterPowerRepository powerRepository = viewModel.getFilterPowerRepository();
        powerRepository.setPower(
                selectedFilterModel, selectedFilterModel.lutFilterModel.frontInGallery, power);
    }

    // Filter, MakeUp 선택을 해제함
    public void resetSelection() {
        selectedFilterModel = SodaFilterListModel.NON_SELECTED;
        makeupAdapter.setSelectedItem(null);
        makeupAdapter.notifyDataSetChanged();
        filterAdapter.notifyDataSetChanged();
    }

    public void setPreviewFilter() {
        // Takes the neighbour from viewModel.getPrev and reports it with isManual false. Unlike
        // selectFilter, there is no readiness check and pendingFilterModel is left as it is;
        // setNextFilter does the same with getNext.
        SodaFilterListModel prevFilter = viewModel.getPrev(selectedFilterModel);
        selectedFilterModel = prevFilter;
        selectedFilterModel.updateUsedDate(System.currentTimeMillis());
        if (listener != null) listener.onFilterSelected(prevFilter, false);
        filterAdapter.notifyDataSetChanged();
        scrollToFilter(prevFilter);
    }

    public void setNextFilter() {
        SodaFilterListModel nextFilter = viewModel.getNext(selectedFilterModel);
        selectedFilterModel = nextFilter;
        selectedFilterModel.updateUsedDate(System.currentTimeMillis());
        if (listener != null) listener.onFilterSelected(nextFilter, false);
        filterAdapter.notifyDataSetChanged();
        scrollToFilter(nextFilter);
    }

    public boolean isFilterExpanded() {
        return isFilterExpanded;
    }

    public boolean isMakeupExpanded() {
        return isMakeupExpanded;
    }

    public boolean isMakeupTabSelected() {
        return makeupTab.isSelected();
    }

    void vibrate() {
        // A 10 ms buzz; it does nothing when the system returns no vibrator.
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(10L);
        }
    }

    void selectFilter(SodaFilterListModel model) {
        // Same type and id as the current filter: a non-original filter toggles isFilterExpanded,
        // fires onSameFilterTapped and returns before the used date changes, while the original
        // continues with isChanged false. A Ready model becomes selected, is scrolled to and is
        // reported. A model that is neither Ready nor Downloading is marked Downloading, its row
        // is refreshed and its download starts. A model already Downloading only gets its used
        // date updated.
        pendingFilterModel = model;
        SodaFilterListModel current = selectedFilterModel;
        boolean isChanged = true;
        // 같은 필터를 다시 선택한 경우
        if (current.sodaFilterListModelType == model.sodaFilterListModelType && current.getId() == model.getId()) {
            if (model.isNotOriginal()) {
                isFilterExpanded ^= true;
                if (listener != null) {
                    listener.onSameFilterTapped();
                }
                return;
            }
            isChanged = false;
        }
        model.updateUsedDate(System.currentTimeMillis());
        if (model.getReadyStatus() instanceof ReadyStatus.Ready) {
            selectedFilterModel = model;
            filterAdapter.notifyDataSetChanged();
            int position = viewModel.toPosition(model);
            if (position >= 0) {
                filterListView.smoothScrollToPosition(position);
            }
            // The analytics event is logged only when a listener is set. For example, tapping a
            // Ready filter B while A is selected calls onFilterSelected(B, true).
            if (listener != null) {
                AnalyticsTracker.logEvent("edit", "filter", "selectFilter", model.filterItemInfo.getIconName());
                listener.onFilterSelected(model, isChanged);
            }
        } else if (!(model.getReadyStatus() instanceof ReadyStatus.Downloading)) {
            // 다운로드되지 않은 필터는 다운로드 시작
            AnalyticsTracker.logEvent("edit", "preview", "doDownloadFilter", model.filterItemInfo.getIconName());
            int position = viewModel.toPosition(model);
            // The model is marked Downloading before the row refresh, so the row redraws in that
            // state and a second tap during the download falls through every branch above.
            model.updateReadyStatus(ReadyStatus.createDownloading());
            filterAdapter.notifyItemChanged(position);
            viewModel.doDownloadFilter(model);
        }
    }

    public interface Listener {
        /**
         * isManual carries isChanged from selectFilter and is false from setPreviewFilter and
         * setNextFilter.
         */
        void onMakeupSelected(MakeupItem makeupItem, boolean isManual);

        void onFilterSelected(SodaFilterListModel model, boolean isManual);

        void onDownloadFailed();
        void onCancel();
        void onTabSwitched();
        void onSameFilterTapped();
        void onConfirm();
    }

    @Override
    public void setVisibility(int visibility) {
        // Both lists are scrolled to their selections whichever tab is active, and before
        // super.setVisibility runs.
        if (visibility == View.VISIBLE) {
            scrollToFilter(selectedFilterModel);
            scrollMakeupToSelected();
        }

        super.setVisibility(visibility);
    }

    private void scrollToFilter(SodaFilterListModel modelItem) {
        // A negative position from the view model skips the scroll.
        int selectedPosition = viewModel.toPosition(modelItem);
        if (selectedPosition >= 0) {
            filterListView.smoothScrollToPosition(selectedPosition);
        }
    }

    final void scrollMakeupToSelected() {
        // A negative position from the adapter skips the scroll.
        int selectedPosition = makeupAdapter.getSelectedItemPosition();
        if (selectedPosition >= 0) {
            makeupListView.smoothScrollToPosition(selectedPosition);
        }
    }
}
