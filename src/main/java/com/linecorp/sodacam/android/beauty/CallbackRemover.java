package com.linecorp.sodacam.android.beauty;

import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

import unnamed.qb;

/** Removes a pending runnable from the shared handler. */
public final class CallbackRemover implements qb {
    /**
     * The single shared instance. The private constructor blocks any others.
     */
    public static final CallbackRemover instance;

    @Override
    public final void a(Object obj) {
        // A non-Runnable argument throws ClassCastException.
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
