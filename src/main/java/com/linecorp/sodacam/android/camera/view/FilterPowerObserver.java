/*
 * Forwards changes to the filter list model to the fragment as a filter power update.
 */
package com.linecorp.sodacam.android.camera.view;

import androidx.lifecycle.Observer;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;

class FilterPowerObserver
        implements Observer<SodaFilterListModel>
{

    final CameraTakeFragment owner;

    FilterPowerObserver(CameraTakeFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onChanged(SodaFilterListModel sodaFilterListModel)
    {
        // A null model is skipped, so getPower is never called on it.
        if (sodaFilterListModel != null)
        {
            owner.updateFilterPower(sodaFilterListModel.getPower());
        }
    }
}
