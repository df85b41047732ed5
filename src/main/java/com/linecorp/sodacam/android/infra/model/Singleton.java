/*
 * Eagerly created single instance with a private constructor and no state.
 */
package com.linecorp.sodacam.android.infra.model;

@SuppressWarnings({"all"})
public final class Singleton {
    public static final Singleton INSTANCE = new Singleton();

    private Singleton() {
    }
}
