/*
 * Measures how long a repeated section of work takes, with start and stop around it, and keeps a
 * running average in milliseconds plus a rate per second derived from it. When KuruConfig's
 * logging flag is off, start and stop do nothing unless the instance was built with false, so the
 * average then stays 0.
 */
package com.linecorp.kuru.utils;

import com.linecorp.kuru.KuruConfig;

/**
 * 프로세스를 구현할때, 해당 구간에 소용된 시간을 로깅하기 위한 유틸리티
 *
 */
public class ProcessingTime {

    final static int WINDOW = 10;

    StopWatch sw = new StopWatch();
    private float averageTime = 0;
    int count = 0;
    private final boolean dependsOnLogConfig;

    public ProcessingTime() {
        this(true);
    }

    public ProcessingTime(boolean dependsOnLogConfig) {
        this.dependsOnLogConfig = dependsOnLogConfig;
    }

    public void clear() {
        this.count = 0;
        this.averageTime = 0;
    }

    public float getAverageTime() {
        return this.averageTime;
    }

    public long getElapsedTimeMillis() {
        return this.sw.getElapsedTimeMillis();
    }

    public float getFps() {
        if (this.averageTime == 0) {
            return 0;
        }
        // Turns milliseconds per run into runs per second, e.g. an average of 20 gives 50.
        return 1000 / this.averageTime;
    }

    public void start() {
        if (!KuruConfig.INSTANCE.logging && dependsOnLogConfig) {
            return;
        }
        sw.start();
    }

    public void stop() {
        if (!KuruConfig.INSTANCE.logging && dependsOnLogConfig) {
            return;
        }
        sw.stop();
        // Count grows to WINDOW and then holds, so after ten samples each new one has weight 1/10,
        // e.g. average 20 with a sample of 30 gives (20*9+30)/10 = 21.
        count = Math.min(WINDOW, ++count);
        averageTime = (averageTime * (count - 1) + sw.getElapsedTimeMillis()) / count;
    }
}
