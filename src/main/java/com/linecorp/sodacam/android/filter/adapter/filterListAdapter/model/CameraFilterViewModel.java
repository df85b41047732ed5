package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model;

import androidx.core.app.b;
import androidx.core.util.Pair;

import org.jetbrains.annotations.NotNull;

import unnamed.AnalyticsTracker;
import unnamed.CameraPrefs;
import unnamed.CommonUtils;
import unnamed.ContentDownloadManager;
import unnamed.DownloadCallback;
import unnamed.ReadyStatus;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(
   d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J8\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\bH\u0002J\b\u0010\r\u001a\u00020\u000eH\u0014J\u001e\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\bJ.\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\bJ\u0016\u0010\u0010\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\bJ\u0006\u0010\u0011\u001a\u00020\u0004J\u001e\u0010\u0012\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\bJ\u000e\u0010\u0013\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\bJ\u000e\u0010\u0014\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\b\u00a8\u0006\u0015",
   d2 = {"Lcom/linecorp/sodacam/android/filter/adapter/filterListAdapter/model/CameraFilterViewModel;", "Lcom/linecorp/sodacam/android/filter/adapter/filterListAdapter/model/FilterViewModel;", "()V", "changeFilter", "", "sodaFilterListModel", "Lcom/linecorp/sodacam/android/filter/adapter/filterListAdapter/model/SodaFilterListModel;", "bySwipe", "", "needSmoothScroll", "showTooltip", "byUser", "isFrontCamera", "getNdsScreenName", "", "onClickFilter", "onClickFilterForScheme", "onClickFilterVisibility", "onSelectFilter", "selectFilterNext", "selectFilterPrev", "app_chinaArmAllRelease"},
   mv = {1, 1, 15}
)
public final class CameraFilterViewModel extends FilterViewModel {
   private final void changeFilter(SodaFilterListModel sodaFilterListModel, boolean bySwipe, boolean needSmoothScroll, boolean showTooltip, boolean byUser, boolean isFrontCamera) {
      int previousFilterId = this.toPosition(this.getSelectedSodaFilterModel());
      this.setSelectedSodaFilterListModel(sodaFilterListModel, isFrontCamera);
      CameraPrefs.getInstance().setSelectedFilter(this.getSelectedSodaFilterModel());
      FilterViewModel.FilterModelDataChangedListener listener = this.listener;
      if (listener != null) {
         listener.onFilterChanged(previousFilterId, needSmoothScroll, showTooltip, byUser);
      }

      String iconName = this.getSelectedSodaFilterModel().filterItemInfo.getIconName();
      if (byUser) {
         if (bySwipe) {
            AnalyticsTracker.logEvent("camera", "preview", "swipeFilter", iconName);
         } else {
            AnalyticsTracker.logEvent("camera", "filter", "selectFilter", iconName);
         }
      }

   }

   public final boolean onClickFilter(@NotNull SodaFilterListModel sodaFilterListModel, boolean bySwipe, boolean isFrontCamera) {
      Intrinsics.checkParameterIsNotNull(sodaFilterListModel, "sodaFilterListModel");
      return this.onClickFilter(sodaFilterListModel, bySwipe, true, true, isFrontCamera);
   }

   public final void onClickFilterForScheme(@NotNull final SodaFilterListModel sodaFilterListModel, boolean isFrontCamera) {
      Intrinsics.checkParameterIsNotNull(sodaFilterListModel, "sodaFilterListModel");
      this.setLastClickedSodaFilterListModel(sodaFilterListModel);
      sodaFilterListModel.updateUsedDate(System.currentTimeMillis());
      if (sodaFilterListModel.getReadyStatus() instanceof ReadyStatus.Ready) {
         this.changeFilter(sodaFilterListModel, false, true, Intrinsics.areEqual(this.getSelectedSodaFilterModel(), sodaFilterListModel) ^ true, false, isFrontCamera);
      } else if (!(sodaFilterListModel.getReadyStatus() instanceof ReadyStatus.Downloading) && b.i()) {
         sodaFilterListModel.updateReadyStatus(ReadyStatus.downloading());
         FilterViewModel.FilterModelDataChangedListener listener = this.listener;
         if (listener != null) {
            if (listener == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            listener.onDataChanged();
         }

         ContentDownloadManager.INSTANCE.startDownloadManual((Object)sodaFilterListModel, (DownloadCallback)(new DownloadCallback() {
            @Override
            public void onSuccess() {
               SodaFilterListModel localModel = CameraFilterViewModel.this.findLocalFilterByFilterId(sodaFilterListModel.getId());
               if (localModel != null) {
                  Intrinsics.checkExpressionValueIsNotNull(localModel, "findLocalFilterByFilterI…                ?: return");
                  boolean success = true;

                  try {
                     localModel.populate();
                     localModel.updateReadyStatus(ReadyStatus.ready());
                  } catch (Exception e) {
                     success = false;
                     localModel.updateReadyStatus(ReadyStatus.failed());
                  }

                  CameraFilterViewModel.this.setLastClickedSodaFilterListModel(sodaFilterListModel);
                  CameraFilterViewModel.this.downloadedFilter.postValue(new Pair(Boolean.valueOf(success), localModel));
               }

            }

            @Override
            public void onFail() {
               SodaFilterListModel localModel = CameraFilterViewModel.this.findLocalFilterByFilterId(sodaFilterListModel.getId());
               if (localModel != null) {
                  Intrinsics.checkExpressionValueIsNotNull(localModel, "findLocalFilterByFilterI…                ?: return");
                  localModel.updateReadyStatus(ReadyStatus.failed());
                  CameraFilterViewModel.this.downloadedFilter.postValue(new Pair(Boolean.valueOf(false), localModel));
               }

            }
         }));
         AnalyticsTracker.logEvent("camera", "preview", "doDownloadFilter", sodaFilterListModel.filterItemInfo.getIconName());
      }

   }

   public final void onClickFilterVisibility() {
      if (this.isFilterListVisibility()) {
         this.setFilterPowerVisibility(true);
      }

      this.setFilterListVisibility(!this.isFilterListVisibility());
      FilterViewModel.FilterModelDataChangedListener listener = this.listener;
      if (listener != null) {
         listener.onFilterListVisibilityChanged();
      }

   }

   public final void onSelectFilter(@NotNull SodaFilterListModel sodaFilterListModel, boolean bySwipe, boolean isFrontCamera) {
      Intrinsics.checkParameterIsNotNull(sodaFilterListModel, "sodaFilterListModel");

      try {
         this.setLastClickedSodaFilterListModel(sodaFilterListModel);
         sodaFilterListModel.updateUsedDate(System.currentTimeMillis());
         if (sodaFilterListModel.getReadyStatus() instanceof ReadyStatus.Ready) {
            this.changeFilter(sodaFilterListModel, bySwipe, false, false, false, isFrontCamera);
         } else {
            if (sodaFilterListModel.getReadyStatus() instanceof ReadyStatus.Downloading) {
               return;
            }

            this.downloadFilter(sodaFilterListModel);
         }
      } catch (Exception e) {
         CommonUtils.logErrorWithMessage(e, CommonUtils.newBuilderFromString("e"), "CameraFilterViewModel");
      }

   }

   public final void selectFilterNext(boolean isFrontCamera) {
      SodaFilterListModel next = this.getNext(this.getSelectedSodaFilterModel());
      Intrinsics.checkExpressionValueIsNotNull(next, "next");
      this.onClickFilter(next, true, isFrontCamera);
   }

   public final void selectFilterPrev(boolean isFrontCamera) {
      SodaFilterListModel prev = this.getPrev(this.getSelectedSodaFilterModel());
      Intrinsics.checkExpressionValueIsNotNull(prev, "prev");
      this.onClickFilter(prev, true, isFrontCamera);
   }

   // Returns true when the clicked filter was already the selected one.
   public final boolean onClickFilter(@NotNull SodaFilterListModel sodaFilterListModel, boolean bySwipe, boolean needSmoothScroll, boolean byUser, boolean isFrontCamera) {
      Intrinsics.checkParameterIsNotNull(sodaFilterListModel, "sodaFilterListModel");
      this.setLastClickedSodaFilterListModel(sodaFilterListModel);
      if (this.getSelectedSodaFilterModel() == sodaFilterListModel) {
         if (sodaFilterListModel.isNotOriginal()) {
            this.setFilterPowerVisibility(this.isFilterPowerVisibility() ^ true);
         }

         return true;
      } else {
         sodaFilterListModel.updateUsedDate(System.currentTimeMillis());
         if (sodaFilterListModel.getReadyStatus() instanceof ReadyStatus.Ready) {
            this.changeFilter(sodaFilterListModel, bySwipe, needSmoothScroll, true, byUser, isFrontCamera);
         } else if (!(sodaFilterListModel.getReadyStatus() instanceof ReadyStatus.Downloading)) {
            this.downloadFilter(sodaFilterListModel);
         }

         return false;
      }
   }

   @Override
   @NotNull
   protected String getNdsScreenName() {
      return "camera";
   }
}
