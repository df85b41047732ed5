/*
 * Holds one PushRegistrationLogger for the whole app, created when the class loads.
 */
package com.linecorp.sodacam.android.infra.push;

/**
 * The shared PushRegistrationLogger.
 */
public class PushRegistrationHolder {
    public static final PushRegistrationLogger INSTANCE = new PushRegistrationLogger();
}
