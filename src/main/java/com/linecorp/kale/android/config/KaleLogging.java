/*
 * Declares the shared named loggers and the profilers that write through them. P_LOG is the same
 * object as R_LOG, and each PerfTracer reports to the logger it is given.
 */
package com.linecorp.kale.android.config;

import unnamed.Logger;
import unnamed.PerfTracer;

/**
 * Shared loggers and profilers used by the Kale renderer.
 */
public class KaleLogging {

    public static final Logger R_LOG = new Logger("renderProfile");
    public static final Logger P_LOG = R_LOG;
    public static final Logger RD_LOG = new Logger("renderDetail");
    public static final Logger K_LOG = new Logger("kale");
    public static final Logger CUR_LOG = new Logger("kale_debug");

    public static final PerfTracer PROFILER = new PerfTracer(CUR_LOG);
    public static final PerfTracer R_PROFILER = new PerfTracer(R_LOG);
    public static final PerfTracer RD_PROFILER = new PerfTracer(RD_LOG);
}
