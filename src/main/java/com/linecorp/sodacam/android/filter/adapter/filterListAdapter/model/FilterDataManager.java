package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(
   d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0017\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\b",
   d2 = {"Lcom/linecorp/sodacam/android/filter/adapter/filterListAdapter/model/FilterDataManager;", "", "()V", "current", "Ljava/util/ArrayList;", "Lcom/linecorp/sodacam/android/filter/adapter/filterListAdapter/model/SodaFilterListModel;", "getCurrent", "()Ljava/util/ArrayList;", "app_chinaArmAllRelease"},
   mv = {1, 1, 15}
)
public final class FilterDataManager {
   public static final FilterDataManager INSTANCE = new FilterDataManager();
   @NotNull
   private static final ArrayList<SodaFilterListModel> current = new ArrayList();

   @NotNull
   public final ArrayList<SodaFilterListModel> getCurrent() {
      return current;
   }

   private FilterDataManager() {
   }
}
