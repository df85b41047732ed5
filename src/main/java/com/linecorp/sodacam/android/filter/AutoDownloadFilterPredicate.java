package com.linecorp.sodacam.android.filter;

import com.linecorp.sodacam.android.filter.model.DownloadType;
import com.linecorp.sodacam.android.filter.model.FilterData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

import unnamed.FilterStatusInfo;
import unnamed.ReadyStatus;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(d1 = "\0\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "it", "Lcom/linecorp/sodacam/android/filter/model/FilterData;", "invoke"}, mv = {1, 1, 15})
final class AutoDownloadFilterPredicate extends Lambda implements Function1 {
   public static final AutoDownloadFilterPredicate INSTANCE = new AutoDownloadFilterPredicate();

   @Override
   public Object invoke(Object o) {
      return invoke((FilterData) o);
   }

   public final boolean invoke(@NotNull FilterData it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      FilterStatusInfo statusInfo = FilterDataRepository.INSTANCE.getFilterStatusInfo(it);
      if(it.getDownloadType() == DownloadType.AUTO) {
         ReadyStatus storedStatus = statusInfo != null?statusInfo.getReadyStatus():null;
         ReadyStatus readyStatus = storedStatus;
         if(storedStatus == null) {
            readyStatus = ReadyStatus.Initial.INSTANCE;
         }

         if(readyStatus.needsDownload()) {
            return true;
         }
      }

      ReadyStatus currentStatus = statusInfo != null?statusInfo.getReadyStatus():null;
      if(currentStatus != null && currentStatus.isDownloading()) {
         return true;
      } else {
         return false;
      }
   }

   AutoDownloadFilterPredicate() {
      super(1);
   }
}
