/*
 * A RecyclerView adapter that shows the filter list held by a FilterViewModel. Item count, view
 * type and bound item are all read from listManager.getFilterList() on each call, so the adapter
 * keeps no copy of the list. View types are SodaFilterListModelType ordinals: Filter and Favorite
 * share one layout and holder, and DividingLine uses another. Favorite add and remove set the
 * isFavorite flag on matching rows, notify those rows, then pass the change to the view model
 * along with this adapter.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterListModeInterface;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.viewHolder.AbstractViewHolder;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.viewHolder.DivideViewHolder;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.viewHolder.FilterListViewHolder;
import com.snowcorp.sodacn.android.R;

import unnamed.LoggerHolder;
import unnamed.Logger;
import com.annimon.stream.Stream;

public class FilterListAdapter extends RecyclerView.Adapter<AbstractViewHolder> {
    protected static final Logger LOG = LoggerHolder.FILTER;

    public enum ColorTheme {
        WHITE,
        GRAY,
    }

    /**
     * Only rows bound after a setColorTheme call use the new theme, because setColorTheme does not
     * notify the adapter.
     */
    private ColorTheme colorTheme = ColorTheme.GRAY;
    private FilterViewModel listManager;
    private FilterListModeInterface filterListModeInterface;
    private Listener listener;
    /**
     * Both holder kinds receive this size.
     */
    private int thumbnailSize;

    public FilterListAdapter(FilterViewModel listManager, FilterListModeInterface filterListModeInterface, Listener listener, int thumbnailSize) {
        this.listManager = listManager;
        this.filterListModeInterface = filterListModeInterface;
        this.listener = listener;
        this.thumbnailSize = thumbnailSize;
    }

    public void addFavoriteFilter(SodaFilterListModel sodaFilterListModel) {
        // indexOf matches by equals; a model not in the list gives -1, and then nothing runs,
        // including the view model call.
        int currentFilterIndex = listManager.getFilterList().indexOf(sodaFilterListModel);

        if(currentFilterIndex >= 0) {
            sodaFilterListModel.isFavorite = true;
            sodaFilterListModel.updateUsedDate(System.currentTimeMillis());
            notifyItemChanged(currentFilterIndex);

            listManager.addFavoriteItem(sodaFilterListModel ,this);
        }
    }

    public SodaFilterListModel getItem(int position) {
        return listManager.getFilterList().get(position);
    }

    @Override
    public int getItemCount() {
        return listManager.getFilterList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends on the order of the enum's declarations, and onCreateViewHolder
        // compares against the same ordinals, so the two stay consistent.
        return listManager.getFilterList().get(position).sodaFilterListModelType.ordinal();
    }

    public void removeFavoriteFilter(SodaFilterListModel sodaFilterListModel) {
        // Matches by id among Filter-type entries only, so Favorite-type entries with that id keep
        // their flag, and each matching index is notified.
        Stream.of(listManager.getFilterList())
                .indexed()
                .filter(value -> value.getSecond().sodaFilterListModelType == SodaFilterListModel.SodaFilterListModelType.Filter &&
                        value.getSecond().getId() == sodaFilterListModel.getId())
                .forEach(value -> {
                    value.getSecond().isFavorite = false;
                    this.notifyItemChanged(value.getFirst());
                });

        // Unlike addFavoriteFilter, this runs even when no row matched.
        listManager.removeFavoriteItem(sodaFilterListModel, this);
    }

    public void setColorTheme(ColorTheme colorTheme) {
        this.colorTheme = colorTheme;
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        // The third argument is true only for the last row; for example, with 5 items only
        // position 4 gets true.
        holder.update(listManager.getFilterList().get(position), position, position == getItemCount() - 1, colorTheme);
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AbstractViewHolder holder = null;

        if (viewType == SodaFilterListModel.SodaFilterListModelType.Filter.ordinal() || viewType == SodaFilterListModel.SodaFilterListModelType.Favorite.ordinal()) {
            View view = layoutInflater.inflate(R.layout.filter_list_view, parent, false);
            holder = new FilterListViewHolder(thumbnailSize, view, filterListModeInterface, listener);
        } else if (viewType == SodaFilterListModel.SodaFilterListModelType.DividingLine.ordinal()) {
            View view = layoutInflater.inflate(R.layout.filter_list_divider_item, parent, false);
            holder = new DivideViewHolder(view, thumbnailSize);
        }

        return holder;
    }

    /**
     * Only FilterListViewHolder receives this listener; divider rows get none.
     */
    public interface Listener {
        void onLongClickFilter(SodaFilterListModel sodaFilterListModel);
        void onClickFilter(SodaFilterListModel sodaFilterListModel);
    }
}
