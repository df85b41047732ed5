package com.linecorp.sodacam.android.utils;

import unnamed.e60;

final class ErrorSubscriber<T> implements e60<Throwable> {

    public static final ErrorSubscriber INSTANCE = new ErrorSubscriber();

    ErrorSubscriber() {
    }

    /**
     * Every error is swallowed, so a failed request leaves the reserved mode unchanged.
     */
    public final void a(Throwable t) {
    }
}
