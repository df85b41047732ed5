/*
 * A single shared Consumer that casts each object it receives to Runnable and removes it from
 * BackgroundTask.handler. The adapter passes it to forEach to cancel pending title runnables.
 */
package com.linecorp.sodacam.android.beauty;

import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

import com.annimon.stream.function.Consumer;

/** Removes a pending runnable from the shared handler. */
public final class CallbackRemover implements Consumer {
    public static final CallbackRemover instance;

    @Override
    public final void accept(Object obj) {
        Runnable runnable = (Runnable) obj;
        BackgroundTask.handler.removeCallbacks(runnable);
    }

    private CallbackRemover() {
    }

    static {
        CallbackRemover remover = new CallbackRemover();
        instance = remover;
    }
}
