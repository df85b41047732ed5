package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * Which camera an item shows on.
 */
public enum CameraPositionType {
    ANY,
    FRONT,
    BACK,
}
