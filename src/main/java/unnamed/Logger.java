/*
 * Each method passes its message to the matching android.util.Log level under one fixed tag.
 * Messages go through String.valueOf, so a null message prints as "null".
 */
package unnamed;

import android.util.Log;

/**
 * Writes to android.util.Log under the tag given at construction. A Throwable passed as the
 * message is logged with its stack trace.
 */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * verbose and info do not check for a Throwable, so an exception passed here logs only its
     * toString, with no stack trace.
     */
    public void verbose(Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public void debug(Object msg) {
        if (msg instanceof Throwable) {
            Log.d(tag, "", (Throwable) msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void debug(String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public void info(Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void warn(Object msg) {
        if (msg instanceof Throwable) {
            // Log.w has a form that takes only a Throwable, so no empty message is passed here,
            // unlike debug and error.
            Log.w(tag, (Throwable) msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public void warn(String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public void error(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, "", (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
