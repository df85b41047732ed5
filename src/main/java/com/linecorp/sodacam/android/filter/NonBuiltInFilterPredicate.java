package com.linecorp.sodacam.android.filter;

import com.linecorp.sodacam.android.filter.model.ContentType;
import com.linecorp.sodacam.android.filter.model.FilterData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(d1 = "\0\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "it", "Lcom/linecorp/sodacam/android/filter/model/FilterData;", "invoke"}, mv = {1, 1, 15})
final class NonBuiltInFilterPredicate extends Lambda implements Function1 {
   public static final NonBuiltInFilterPredicate INSTANCE = new NonBuiltInFilterPredicate();

   @Override
   public Object invoke(Object o) {
      return invoke((FilterData) o);
   }

   public final boolean invoke(@NotNull FilterData it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      return it.getType() != ContentType.BUILT_IN;
   }

   NonBuiltInFilterPredicate() {
      super(1);
   }
}
