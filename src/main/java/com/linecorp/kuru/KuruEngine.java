package com.linecorp.kuru;

import android.util.Log;

/**
 * The native Kuru engine instance. Everything but the frame clock lives in the native library.
 */
public class KuruEngine {

    /**
     * Stands in until initialize() has made a real engine: it does nothing and its clock stays at
     * 0.
     */
    public static final KuruEngine NULL = new KuruEngine() {
        @Override
        public float updateElapsedTime() {
            return 0.0f;
        }

        @Override
        public void frame(float elapsedTime) {
        }

        @Override
        public void active() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void release() {
        }
    };

    private long lastTimeMillis = 0;

    /**
     * Runs the block; anything it throws, a missing native library included, is logged and
     * swallowed, so engine trouble never reaches the UI.
     */
    public static void runWithSafeState(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            Log.w("KuruEngine", "runWithSafeState", e);
        }
    }

    /**
     * Sets the folder the engine reads its downloaded contents from.
     */
    public static native void initialize(String contentsPath);

    /**
     * Seconds since the previous call; 0 on the first.
     */
    public float updateElapsedTime() {
        long now = System.currentTimeMillis();
        float elapsed = lastTimeMillis == 0 ? 0.0f : (now - lastTimeMillis) / 1000.0f;
        lastTimeMillis = now;
        return elapsed;
    }

    /**
     * Advances scripts and animations to the given time.
     */
    public native void frame(float elapsedTime);

    /**
     * Makes this engine the one the next native calls go to.
     */
    public native void active();

    public native void pause();

    public native void resume();

    public native void release();
}
