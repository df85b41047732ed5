package com.sensetime;

import android.content.Context;

/**
 * Stand-in for the SenseTime face SDK's set-up object (closed, not served here). The real one
 * loads the licence and models; there is no engine here, so init does nothing.
 */
public final class STConfig {
    public static final STConfig INSTANCE = new STConfig();

    public void init(Context context) {
    }
}
