package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

/**
 * A row of the filter list, bound to its model on each update.
 */
public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {

    public AbstractViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void update(SodaFilterListModel item, int position, boolean isLastItem, FilterListAdapter.ColorTheme colorTheme);
}
