package com.getui.gs.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui "GS" SDK (closed, not served here). SodaApplication only starts it; init
 * does nothing.
 */
public class GsManager {
    private static final GsManager instance = new GsManager();

    public static GsManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }
}
