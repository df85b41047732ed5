package com.linecorp.sodacam.android.infra.model;

/**
 * A width and height in pixels.
 */
public class Size {
    public int width;
    public int height;
}
