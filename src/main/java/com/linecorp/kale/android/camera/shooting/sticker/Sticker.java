package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * Placement types shared by sticker items.
 */
public class Sticker {

    /**
     * The point of an item that is pinned to its location.
     */
    public enum AnchorType {
        CENTER,
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
    }
}
