/*
 * Plain String constants matching the server's text, not an enum.
 */
package com.linecorp.sodacam.android.splash.model;

/**
 * Values of SplashData.type.
 */
public class MediaType {
    public static final String IMAGE = "IMAGE";
    public static final String VIDEO = "VIDEO";
}
