package com.linecorp.kuru.utils;

/**
 * Measures the time from start() to stop() in milliseconds.
 */
public class StopWatch {
    private long startTime = 0;
    private long elapsedTime = 0;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        elapsedTime = System.currentTimeMillis() - startTime;
    }

    /**
     * The span of the last start-stop pair.
     */
    public long getElapsedTimeMillis() {
        return elapsedTime;
    }
}
