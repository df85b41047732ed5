package com.linecorp.sodacam.android.infra.model;

import java.io.Serializable;

/**
 * A width and a height in pixels.
 */
public class Size implements Serializable {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
