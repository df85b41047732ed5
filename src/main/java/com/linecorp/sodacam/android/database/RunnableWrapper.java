/*
 * Runs the wrapped task unchanged; DatabaseHolder posts each task wrapped this way to its database
 * handler thread.
 */
package com.linecorp.sodacam.android.database;

final class RunnableWrapper implements Runnable {
    final Runnable runnable;

    @Override
    public final void run() {
        this.runnable.run();
    }

    RunnableWrapper(Runnable runnable) {
        this.runnable = runnable;
    }
}
