package com.linecorp.sodacam.android.filter.model;

/**
 * Where a filter comes from: bundled with the app, or downloaded from the server's CDN.
 */
public enum ContentType {
    BUILT_IN,
    SERVER
}
