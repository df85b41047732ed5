/*
 * Handles taps and long presses on the edit screen's filter list. A tap selects the filter through
 * the bottom view. A long press toggles the filter's favorite flag, stores it in the database,
 * logs an analytics event and updates the adapter's favorite entries. Removing a favorite can also
 * move the selection to the following item.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

import unnamed.AnalyticsTracker;
import unnamed.CameraPrefs;
import unnamed.FilterFavoriteInfo;

class FilterListEventListener implements FilterListAdapter.Listener {
    final EditFilterBottomView bottomView;

    FilterListEventListener(EditFilterBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClickFilter(SodaFilterListModel model) {
        bottomView.selectFilter(model);
    }

    @Override
    public void onLongClickFilter(SodaFilterListModel model) {
        bottomView.refreshFilters();
        CameraPrefs.getInstance().setFilterTooltipShowCount(3);
        // The toggled value is kept in a local so the database lambda and the branch below see the
        // same value, even if model.isFavorite changes before the queued write runs.
        boolean isFavorite = !model.isFavorite;
        model.isFavorite = isFavorite;
        // The write runs on the database thread and records the time of the toggle with the filter
        // id.
        DatabaseHolder.INSTANCE.runOnDbThread(() -> {
            DatabaseHolder.INSTANCE.getFilterDbHelper()
                    .insertFavorite(new FilterFavoriteInfo(model.getId(), isFavorite, System.currentTimeMillis()));
        });
        if (isFavorite) {
            AnalyticsTracker.logEvent("edit", "filter", "favoritefilteradd", model.filterItemInfo.getIconName());
            bottomView.filterAdapter.addFavoriteFilter(model);
            bottomView.favoriteShortcutView.setVisibility(View.VISIBLE);
            // The shortcut view is shown briefly and hidden again after 1000 ms by a delayed post
            // on the same view.
            bottomView.favoriteShortcutView.postDelayed(() -> bottomView.favoriteShortcutView.setVisibility(View.GONE), 1000);
        } else {
            AnalyticsTracker.logEvent("edit", "filter", "favoritefilterdelete", model.filterItemInfo.getIconName());

            // The favorite copy and its successor are looked up before removal, because once the
            // copy is removed from the adapter getNext could no longer find its position.
            SodaFilterListModel findModel = bottomView.viewModel.find(SodaFilterListModel.SodaFilterListModelType.Favorite, model.getId());
            SodaFilterListModel nextFindModel = bottomView.viewModel.getNext(findModel);

            bottomView.filterAdapter.removeFavoriteFilter(model);

            // This is a reference comparison: the selection moves to the next item only when the
            // favorite copy itself, not the regular entry, was selected.
            if (bottomView.getSelectedFilterListModel() == findModel) {
                bottomView.selectFilter(nextFindModel);
            }
        }
    }
}
