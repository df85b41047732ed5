/*
 * Swallows any error it receives, so an Rx subscription that uses the shared INSTANCE as its error
 * handler does nothing on failure.
 */
package com.linecorp.sodacam.android.utils;

import io.reactivex.functions.Consumer;

final class ErrorSubscriber<T> implements Consumer<Throwable> {

    public static final ErrorSubscriber INSTANCE = new ErrorSubscriber();

    ErrorSubscriber() {
    }

    public final void accept(Throwable t) {
    }
}
