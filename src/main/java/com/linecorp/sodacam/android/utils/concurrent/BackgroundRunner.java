/*
 * Runs each submitted task in turn on one background thread that all callers share. A task that
 * throws is logged, and the thread goes on to the next task.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundRunner {
    /**
     * One thread is created when the class loads and is shared by every caller. Its queue has no
     * bound, so tasks are never rejected and run in the order they were submitted.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void runInBackground(final Runnable runnable) {
        executor.execute(new Runnable() {
            public void run() {
                // Every Throwable is logged and caught so later queued tasks still run.
                try {
                    runnable.run();
                } catch (Throwable t) {
                    Log.e("BackgroundRunner", "Background task failed", t);
                }
            }
        });
    }
}
