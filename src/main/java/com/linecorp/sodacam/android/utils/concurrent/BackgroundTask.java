package com.linecorp.sodacam.android.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public class BackgroundTask {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    public static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public static void run(Runnable task) {
        execute(task);
    }

    /**
     * Always queues the task on the main thread, after what is already queued.
     */
    public static void post(Runnable task) {
        handler.post(task);
    }
}
