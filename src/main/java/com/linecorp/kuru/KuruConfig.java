package com.linecorp.kuru;

import android.content.Context;

/**
 * Process-wide engine settings, set once at application start.
 */
public enum KuruConfig {
    INSTANCE;

    public Context context;
    /**
     * Turns on the engine's timing and memory statistics.
     */
    public boolean logging;

    public void init(Context context, boolean logging) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.logging = logging;
    }
}
