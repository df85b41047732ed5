package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * The kind of content a sticker is.
 */
public enum ContentType {
    NORMAL,
}
