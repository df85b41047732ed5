package com.linecorp.kuru.utils;

import unnamed.Logger;

/**
 * Logs how long a piece of work took: each tock reports the time since the profiler was made or
 * since the previous tock.
 */
public class HandyProfiler {
    private final Logger logger;
    private long lastTime;

    public HandyProfiler(Logger logger) {
        this.logger = logger;
        this.lastTime = System.currentTimeMillis();
    }

    public void tockWithInfo(String message) {
        long now = System.currentTimeMillis();
        logger.info(message + " : " + (now - lastTime) + "ms");
        lastTime = now;
    }
}
