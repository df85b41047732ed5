/*
 * Plain String constants matching the server's text, not an enum.
 */
package com.linecorp.sodacam.android.splash.model;

/**
 * Values of SplashData.linkType.
 */
public class LinkType {
    public static final String IN_APP = "IN_APP";
    public static final String EXTERNAL = "EXTERNAL";
}
