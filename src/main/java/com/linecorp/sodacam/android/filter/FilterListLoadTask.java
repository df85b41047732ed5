package com.linecorp.sodacam.android.filter;

import kotlin.Metadata;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "run"}, mv = {1, 1, 15})
final class FilterListLoadTask implements Runnable {
   final FilterDataRepository.CallbackFilterDataRepository callback;

   @Override
   public final void run() {
      FilterDataRepository.INSTANCE.updateDefaultFilterList();
      FilterDataRepository.INSTANCE.updateFavoriteFilterList();
      FilterDataRepository.INSTANCE.removeMarketIdsIfNeeded();
      this.callback.onFilterListLoadComplete(FilterDataRepository.INSTANCE.getCurrentFilterList());
   }

   FilterListLoadTask(FilterDataRepository.CallbackFilterDataRepository callback) {
      this.callback = callback;
   }
}
