/*
 * Holds a mutable, app-wide retry limit and a shared logger tagged "LCVideo" for video code.
 */
package com.linecorp.sodacam.android.infra.model;

import unnamed.Logger;

@SuppressWarnings({"WeakerAccess"})
public class AppConstants {

    public static int maxRetryCount = 100;

    /**
     * video logger
     */
    public static final Logger videoLogger = new Logger("LCVideo");
}
