/*
 * Shows a list of filters where the user marks favorites and drags favorites into a new order.
 * Tapping a row's favorite control inserts its id into, or deletes it from, the shared favorite
 * database, and a swipe dismiss deletes it. After each insert or delete the list is rebuilt and
 * scrolled so the touched row keeps its place on screen. Adding a favorite shows a banner that
 * fades out after two seconds; tapping the banner scrolls to the top.
 * setFilterManagementFragmentListener must be called before the close button is tapped, because
 * the click handler calls the listener without a null check.
 */
package com.linecorp.sodacam.android.filter.fragment;

import android.app.Fragment;
import android.os.Bundle;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.FilterManagementAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.dragAndDrop.FilterManagementDragDropHelperCallback;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.item.FilterManagementItemFactory;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.model.FoodFilterGroupListManager;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.model.FoodFilterManagementModel;
import com.linecorp.sodacam.android.filter.db.FilterFavoriteDBManager;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.snowcorp.sodacn.android.R;

import unnamed.CameraPrefs;
import unnamed.FilterManagementFragmentBinding;
import unnamed.ViewAnimator;

public class FilterManagementFragment extends Fragment {

    /**
     * Milliseconds the banner stays visible before postDelayed hides it.
     */
    private static final int ADD_FAVORITES_LAYOUT_HIDE_TIME = 2000;
    private static final long ADD_FAVORITES_LAYOUT_FADE_TIME = 300;
    FilterManagementFragmentBinding filterManagementFragmentBinding;

    public interface FilterManagementFragmentListener {
        void onFinish();
    }

    FilterManagementFragmentListener filterManagementFragmentListener;
    private FoodFilterGroupListManager foodFilterGroupListManager;
    FilterManagementAdapter filterManagementAdapter;
    private LinearLayoutManager linearLayoutManager;

    private String ndsScrren;

    public void setNDSScreen(String screen) {
        ndsScrren = screen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_management_fragment, container, false);

        // A fresh manager is made each time the view is built; keepScrollPosition compares its
        // total counts before and after each change.
        foodFilterGroupListManager = new FoodFilterGroupListManager();

        filterManagementFragmentBinding = DataBindingUtil.bind(view);
        filterManagementAdapter = new FilterManagementAdapter(FilterManagementItemFactory.createCameraFilterListViewItems(foodFilterGroupListManager), listener);
        filterManagementFragmentBinding.recyclerView.setAdapter(filterManagementAdapter);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        filterManagementFragmentBinding.recyclerView.setLayoutManager(linearLayoutManager);

        filterManagementFragmentBinding.closeButton.setOnClickListener(onClickListener);

        FilterManagementDragDropHelperCallback callback = new FilterManagementDragDropHelperCallback(filterManagementDragDropHelperCallbackListenter);
        // Kept in a field so that onStartDrag can start a drag by hand from the adapter.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(filterManagementFragmentBinding.recyclerView);

        filterManagementFragmentBinding.addFavoritesLayout.setOnClickListener(onClickListener);

        return view;
    }

    private FilterManagementDragDropHelperCallback.Listener filterManagementDragDropHelperCallbackListenter = new FilterManagementDragDropHelperCallback.Listener() {
        boolean itemOrderChanged = false;

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder viewHolder, FoodFilterManagementModel model) {
            deleteFavorite(model, viewHolder);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition, FoodFilterManagementModel from, FoodFilterManagementModel to) {
            itemOrderChanged = true;
            // swap the two stored ids through a temporary placeholder id
            FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB().update(from.filterType.id, -99999);
            // The placeholder is needed because update rewrites every row that matches. With from
            // id 3 and to id 7, the steps give 3→-99999, 7→3, then -99999→7, so the two rows trade
            // values; writing 3→7 directly would leave two rows holding 7.
            FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB().update(to.filterType.id, from.filterType.id);
            FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB().update(-99999, to.filterType.id);
            // The database swap happens first, and the callback receives whatever the adapter's
            // own move returns.
            return filterManagementAdapter.onItemMove(fromPosition, toPosition);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder) {
            if (itemOrderChanged) {
                itemOrderChanged = false;
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view is told apart by comparing its view id with the ids of the two
            // bound views.
            if (v.getId() == filterManagementFragmentBinding.closeButton.getId()) {
                filterManagementFragmentListener.onFinish();
            } else if (v.getId() == filterManagementFragmentBinding.addFavoritesLayout.getId()) {
                filterManagementFragmentBinding.recyclerView.smoothScrollToPosition(0);
            }
        }
    };

    public void setFilterManagementFragmentListener(FilterManagementFragmentListener listener) {
        filterManagementFragmentListener = listener;
    }

    final void deleteFavorite(final FoodFilterManagementModel model, RecyclerView.ViewHolder viewHolder) {
        // The count is taken before the delete so that keepScrollPosition can measure how much the
        // list shrank.
        final int preTotalCount = foodFilterGroupListManager.getTotalCount();
        FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB().delete(model.filterType.id);
        keepScrollPosition(preTotalCount, viewHolder);
        int currentFilterId = CameraPrefs.getInstance().getSelectedFilter();
        SodaFilterListModel.SodaFilterListModelType listType = CameraPrefs.getInstance().getSelectedFilterModelType();
        // If the deleted filter was the current selection and it was chosen from the Favorite
        // list, the selection moves to the same filter under the plain Filter list type.
        if (currentFilterId == model.filterType.id
                && listType == SodaFilterListModel.SodaFilterListModelType.Favorite) {
            CameraPrefs.getInstance().setSelectedFilter(new SodaFilterListModel(SodaFilterListModel.SodaFilterListModelType.Filter, LutFilterModelManager.INSTANCE.fromId(currentFilterId), 0L));
        }
    }

    private void keepScrollPosition(int preTotalCount, RecyclerView.ViewHolder viewHolder) {

        // The position and top are read before notifyDataSetChanged; after that call RecyclerView
        // reports NO_POSITION until the next layout.
        int adaperPosition = viewHolder.getAdapterPosition();
        int top = viewHolder.itemView.getTop();

        foodFilterGroupListManager.makeFoodFilterGroup();
        // The groups are rebuilt after the database write, and the new total is compared with the
        // old one. For example, if the row at position 10, top 240 px, sees the total go from 30
        // to 29, the list scrolls to position 9 at 240 px. When the change happened above that
        // row, the same filter then stays at the same height.
        final int offset = foodFilterGroupListManager.getTotalCount() - preTotalCount;

        filterManagementAdapter.setItems(FilterManagementItemFactory.createCameraFilterListViewItems(foodFilterGroupListManager));
        filterManagementAdapter.notifyDataSetChanged();
        linearLayoutManager.scrollToPositionWithOffset(adaperPosition + offset, top);
    }

    final void insertFavorite(final FoodFilterManagementModel model, RecyclerView.ViewHolder viewHolder) {
        // As in deleteFavorite, the count before the write lets the scroll correction measure the
        // change.
        final int preTotalCount = foodFilterGroupListManager.getTotalCount();
        FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB().insert(model.filterType.id);
        keepScrollPosition(preTotalCount, viewHolder);
        showAddFavoritesLayout();
    }

    private FilterManagementAdapter.Listener listener = new FilterManagementAdapter.Listener() {
        @Override
        public void onClickFavorite(FoodFilterManagementModel model, RecyclerView.ViewHolder viewHolder) {
            // The toggle is decided by the in-memory map, not by a database query.
            if (FilterFavoriteDBManager.INSTRANCE.getFilterFavoriteDB().hasId(model.filterType.id)) {
                deleteFavorite(model, viewHolder);
            } else {
                insertFavorite(model, viewHolder);
            }
        }

        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            // mItemTouchHelper is only set in onCreateView, so a drag can only start after the
            // view exists.
            mItemTouchHelper.startDrag(viewHolder);
        }
    };

    ItemTouchHelper mItemTouchHelper;

    private void showAddFavoritesLayout() {
        ViewAnimator.animateVisibility(filterManagementFragmentBinding.addFavoritesLayout, View.VISIBLE, true, ADD_FAVORITES_LAYOUT_FADE_TIME);
        // Any pending hide is cancelled before a new one is posted, so repeated adds restart the
        // timer. With adds at 0 s and 1.5 s, the banner fades out at 3.5 s.
        filterManagementFragmentBinding.addFavoritesLayout.removeCallbacks(addFavoritesLayoutHideRunnable);
        filterManagementFragmentBinding.addFavoritesLayout.postDelayed(addFavoritesLayoutHideRunnable, ADD_FAVORITES_LAYOUT_HIDE_TIME);
    }

    Runnable addFavoritesLayoutHideRunnable = new Runnable() {
        @Override
        public void run() {
            // INVISIBLE keeps the banner's layout space while it is hidden.
            ViewAnimator.animateVisibility(filterManagementFragmentBinding.addFavoritesLayout, View.INVISIBLE, true, ADD_FAVORITES_LAYOUT_FADE_TIME);
        }
    };

}
