/*
 * A runnable with an empty task whose cancel() passes through to the held future, which starts as
 * FutureHolder.EMPTY.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import java.util.concurrent.Future;

import unnamed.Logger;

public class CancelableRunnable extends LoggingRunnable implements Cancelable {
    private final static Logger LOG = new Logger("CancelableRunnable");

    public static CancelableRunnable INSTANCE = new CancelableRunnable();

    private Future<Object> future;

    public CancelableRunnable() {
        future = FutureHolder.EMPTY;
    }

    @Override
    public void cancel() {
        // Passing true asks the future to interrupt its thread if the work is already running.
        future.cancel(true);
    }

    @Override
    protected void runTask() throws Exception {
    }
}
