/*
 * Casts each stream element to SodaFilterListModel, passes it to a FilterViewModel helper, and
 * returns that same instance, so mapping keeps element identity.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model;

import com.annimon.stream.function.Function;

public final class ModelPopulateFunction implements Function {
    public static final ModelPopulateFunction INSTANCE = new ModelPopulateFunction();

    private ModelPopulateFunction() {}

    @Override
    public final Object apply(Object item) {
        SodaFilterListModel model = (SodaFilterListModel)item;
        FilterViewModel.access$3200(model);
        return model;
    }
}
