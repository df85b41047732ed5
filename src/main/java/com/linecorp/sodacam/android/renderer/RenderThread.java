/*
 * A HandlerThread whose Handler exists only after start. Every post method silently drops work
 * when the thread is unstarted or has quit.
 */
package com.linecorp.sodacam.android.renderer;

import android.os.Handler;
import android.os.HandlerThread;

public class RenderThread extends HandlerThread {

    private Handler handler;

    public RenderThread() {
        super("renderThread", -1);
    }

    public void postRunnable(Runnable runnable) {
        if (handler == null || !isAlive()) {
            return;
        }

        handler.post(runnable);
    }

    public void postAtFront(Runnable runnable) {
        if (handler == null || !isAlive()) {
            return;
        }

        handler.postAtFrontOfQueue(runnable);
    }

    /** Removes pending copies of the runnable before posting it again. */
    public void postReplacing(Runnable runnable) {
        if (handler != null && isAlive() && runnable != null) {
            // removeCallbacks matches by instance, so only earlier posts of this same runnable
            // object are removed.
            handler.removeCallbacks(runnable);
        }
        postRunnable(runnable);
    }

    @Override
    public void start() {
        super.start();
        // getLooper waits until the thread's looper exists, so the handler is ready when start
        // returns.
        handler = new Handler(getLooper());
    }
}
