package com.linecorp.sodacam.android.infra.model;

/**
 * JPEG quality of saved photos.
 */
public class ImageQuality {
    public static final int jpegQuality = 95;
}
