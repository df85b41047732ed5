package unnamed;

import android.util.Log;

/**
 * Daemon thread that takes the queued log events one by one. The log collector cannot be reached
 * from here, so each event is written to logcat instead of being uploaded.
 */
public class LogWorker extends Thread {
    private final EventQueue queue;
    private volatile boolean debug;

    public LogWorker(EventQueue queue) {
        super("NeloLogWorker");
        this.queue = queue;
        setDaemon(true);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void run() {
        while (true) {
            NeloEvent event;
            try {
                event = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (debug) {
                Log.d("[NELO2] LogWorker", event.toString());
            }
            Log.i("[NELO2] " + event.getLogType(), event.getBody());
        }
    }
}
