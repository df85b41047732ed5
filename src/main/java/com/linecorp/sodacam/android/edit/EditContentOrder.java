/*
 * Holds the filter model, makeup item and style item chosen while editing, along with a two-entry
 * list that records which kind of content was set most recently. Each setter moves its kind to the
 * front of the list, and isStyleFirst reads the front. A new instance starts with the original
 * filter, an original makeup item, the empty style item, and STYLE first.
 */
package com.linecorp.sodacam.android.edit;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.kuru.makeup.MakeupManager;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.style.StyleItemsManager;
import com.linecorp.sodacam.android.style.model.StyleItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class EditContentOrder {
    @NotNull
    private SodaFilterListModel filterListModel;
    /**
     * Each setter removes its entry before re-adding it at index 0, so the list always holds
     * exactly the two enum values with no duplicates.
     */
    private final ArrayList<EditContentType> contentOrders;
    @NotNull
    private MakeupItem makeupItem;
    @NotNull
    private StyleItem styleItem;

    @NotNull
    public final SodaFilterListModel getFilterListModel() {
        return this.filterListModel;
    }

    @NotNull
    public final MakeupItem getMakeupItem() {
        return this.makeupItem;
    }

    @NotNull
    public final StyleItem getStyleItem() {
        return this.styleItem;
    }

    /**
     * For example, setFilterListModel followed by setStyleItem gives [STYLE, FILTER_OR_MAKE_UP],
     * and the method returns true if the style is not empty. setStyleItem followed by
     * setMakeupItem returns false. A fresh instance returns false because its style item is the
     * empty one.
     */
    public final boolean isStyleFirst() {
        EditContentType firstContent = this.contentOrders.get(0);
        return firstContent == EditContentType.STYLE && !this.styleItem.isEmptyItem();
    }

    public final void setFilterListModel(@NotNull SodaFilterListModel value) {
        // setFilterListModel and setMakeupItem move the same FILTER_OR_MAKE_UP entry, so either
        // call puts filter and makeup ahead of style.
        this.contentOrders.remove(EditContentType.FILTER_OR_MAKE_UP);
        this.contentOrders.add(0, EditContentType.FILTER_OR_MAKE_UP);
        this.filterListModel = value;
    }

    public final void setMakeupItem(@NotNull MakeupItem value) {
        this.contentOrders.remove(EditContentType.FILTER_OR_MAKE_UP);
        this.contentOrders.add(0, EditContentType.FILTER_OR_MAKE_UP);
        this.makeupItem = value;
    }

    public final void setStyleItem(@NotNull StyleItem value) {
        this.contentOrders.remove(EditContentType.STYLE);
        this.contentOrders.add(0, EditContentType.STYLE);
        this.styleItem = value;
    }

    public EditContentOrder() {
        super();
        this.filterListModel = SodaFilterListModel.ORIGINAL_FILTER;
        this.contentOrders = CollectionsKt.arrayListOf(new EditContentType[]{EditContentType.STYLE, EditContentType.FILTER_OR_MAKE_UP});
        this.makeupItem = new MakeupItem(MakeupManager.INSTANCE.createOriginal());
        this.styleItem = StyleItemsManager.INSTANCE.getEmptyStyleItem();
    }
}
