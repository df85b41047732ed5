package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * The camera ratio an item is made for; ANY fits all. The engine takes the ordinal.
 */
public enum AspectRatio {
    ANY,
    ONE_TO_ONE,
    THREE_TO_FOUR,
    NINE_TO_SIXTEEN;

    public boolean isAny() {
        return this == ANY;
    }
}
