/*
 * Paces a loop toward a target frame rate by sleeping in throttle. A smoothed frame time is
 * compared with the target interval, and the difference is accumulated across calls. Changing the
 * fps value resets that history.
 */
package com.linecorp.sodacam.android.renderer;

import android.os.SystemClock;

public class FrameRateLimiter {

    private int frameIntervalMs = 0;
    private long avgFrameTime = frameIntervalMs;
    private long lastFrameTime = 0;
    private long accumulatedDelay = 0;
    private int fps = 0;

    public FrameRateLimiter() {
    }

    public void reset() {
        accumulatedDelay = 0;
        lastFrameTime = 0;
        avgFrameTime = 0;
    }

    /** Sleeps as needed to keep calls near the given frame rate, using a smoothed frame time. */
    public void throttle(int fps) {
        if (fps != this.fps) {
            reset();
            this.fps = fps;
        }

        long delayTime = 0;
        if (fps > 0) {
            // For fps 30, 1000 / 30 is 33 in integer math; adding 0.5 and truncating keeps 33.
            frameIntervalMs = (int) (1000 / fps + 0.5f);

            long current = SystemClock.elapsedRealtime();
            long frameTime = current - lastFrameTime;
            if (0 != lastFrameTime) {
                // Weights the newest interval at 90 percent: frameTime 40 with avgFrameTime 30
                // gives (360 + 30) / 10 = 39.
                avgFrameTime = (frameTime * 9 + avgFrameTime * 1) / 10;
            }

            lastFrameTime = current;

            // Carries the surplus or debt across frames. With interval 33 and average 20, the sum
            // grows by 13 and the call sleeps 13 ms; negative totals skip sleeping. An fps of 0 or
            // less never sleeps.
            accumulatedDelay += frameIntervalMs - avgFrameTime;
            delayTime = accumulatedDelay;
        }

        if (delayTime > 0) {
            try {
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
