package com.meizu.cloud.pushinternal;

import android.util.Log;

/**
 * Stand-in for the Meizu push SDK's logger (closed, not served here): writes to logcat.
 */
public class DebugLogger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
