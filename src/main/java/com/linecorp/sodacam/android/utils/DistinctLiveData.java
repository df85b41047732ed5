package com.linecorp.sodacam.android.utils;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DistinctLiveData<T> extends androidx.lifecycle.MutableLiveData<T> {
    @Override
    public void postValue(@Nullable T value) {
        // Values equal to what getValue() returns, per Intrinsics.areEqual, are dropped.
        if (!Intrinsics.areEqual(value, getValue())) {
            super.postValue(value);
        }
    }
}
