package unnamed;

import android.os.SystemClock;

/**
 * Logs elapsed times through the given logger. The clock starts at construction and again at
 * start() or begin(). A mark logs the time since the previous mark and since the start; stop
 * logs the time since the start.
 */
public class PerfTracer {
    private final Logger logger;
    private long startTime;
    private long lastTime;

    public PerfTracer(Logger logger) {
        this.logger = logger;
        start();
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
    }

    public void begin(String label) {
        start();
        logger.debug(label + " begin");
    }

    public void mark(String label) {
        long now = SystemClock.elapsedRealtime();
        logger.debug(label + " : " + (now - lastTime) + "ms (total " + (now - startTime) + "ms)");
        lastTime = now;
    }

    public void trace(String label) {
        mark(label);
    }

    public void log(String label) {
        mark(label);
    }

    public void lap(String label) {
        mark(label);
    }

    public void checkpoint(String label) {
        mark(label);
    }

    public void record(String label) {
        mark(label);
    }

    public void stop(String label) {
        logger.debug(label + " : " + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }

    public void end(String label) {
        stop(label);
    }

    public void logElapsed(String label) {
        stop(label);
    }
}
