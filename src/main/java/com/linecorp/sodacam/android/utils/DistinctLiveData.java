package com.linecorp.sodacam.android.utils;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DistinctLiveData<T> extends androidx.lifecycle.p<T> {
    @Override
    public void a(@Nullable T value) {
        // Values equal to what a() returns, per Intrinsics.areEqual, are dropped.
        if (!Intrinsics.areEqual(value, a())) {
            super.a(value);
        }
    }
}
