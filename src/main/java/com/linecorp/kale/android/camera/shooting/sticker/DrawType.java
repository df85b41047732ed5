package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * What an item draws. The engine takes the ordinal, and DownloadedSticker.populate reads SKIN_EX
 * items (ordinal 7) by it, so keep the order.
 */
public enum DrawType {
    FACE,
    BACKGROUND,
    LUT,
    SCRIPT,
    UNI_DISTORTION,
    MAKEUP,
    MODEL_3D,
    SKIN_EX,
    SEGMENTATION,
}
