package com.igexin.b.a.c;

import android.util.Log;

/**
 * Stand-in for the Getui push SDK's internal logger (closed, not served here; the SDK ships it
 * under this obfuscated name): writes to logcat.
 */
public class b {

    public static void a(String msg) {
        Log.d("GetuiLog", msg);
    }
}
