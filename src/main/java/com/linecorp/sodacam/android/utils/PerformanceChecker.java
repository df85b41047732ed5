/*
 * Single shared timer that logs the milliseconds elapsed since the last start() call, with the tag
 * set by that call as a prefix.
 */
package com.linecorp.sodacam.android.utils;

import java.util.Calendar;

import unnamed.Logger;

public enum PerformanceChecker {
    INSTANCE;

    private final static Logger LOG = new Logger("PerformanceChecker");
    public Calendar startTime;
    public String tag = "";

    public void logElapsed(String labelString) {
        // start() must run first, because startTime is null until then.
        long milliseconds = Calendar.getInstance().getTimeInMillis() - startTime.getTimeInMillis();

        LOG.info(tag + labelString+ " : " + milliseconds);
    }

    public void start(String tag) {
        startTime = Calendar.getInstance();
        // Each start overwrites the shared time and tag, so overlapping measurements replace each
        // other.
        this.tag = tag;
        LOG.info(this.tag + " PerformanceChecker start : ");
    }

}
