package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * What an item is placed on.
 */
public enum FaceLocationType {
    FACE,
    SCREEN,
}
