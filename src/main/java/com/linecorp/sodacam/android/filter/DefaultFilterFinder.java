package com.linecorp.sodacam.android.filter;

import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.model.FilterData;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(d1 = "\0\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0004\u0018\u00010\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "Lcom/linecorp/sodacam/android/filter/adapter/filterListAdapter/model/SodaFilterListModel;", "filterData", "Lcom/linecorp/sodacam/android/filter/model/FilterData;", "invoke"}, mv = {1, 1, 15})
final class DefaultFilterFinder extends Lambda<SodaFilterListModel> implements Function1<FilterData, SodaFilterListModel> {
   public static final DefaultFilterFinder INSTANCE = new DefaultFilterFinder();

   @Override
   @Nullable
   public final SodaFilterListModel invoke(@NotNull FilterData filterData) {
      Intrinsics.checkParameterIsNotNull(filterData, "filterData");
      Iterable defaultFilters = (Iterable)FilterDataRepository.defaultFilterList;
      Iterator iterator = defaultFilters.iterator();

      Object candidate;
      Integer filterId;
      do {
         if(!iterator.hasNext()) {
            candidate = null;
            break;
         }

         candidate = iterator.next();
         filterId = filterData.getId();
      } while(filterId == null || ((SodaFilterListModel)candidate).getId() != filterId);

      return (SodaFilterListModel)candidate;
   }

   DefaultFilterFinder() {
      super(1);
   }
}
