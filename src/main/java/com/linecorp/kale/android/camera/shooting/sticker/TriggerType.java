/*
 * Enumerates what starts a sticker item's playback, with tests for the ALWAYS and SCRIPT cases.
 */
package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * When an item plays.
 */
public enum TriggerType {
    ALWAYS,
    FACE_DETECT,
    TOUCH_TAP,
    MOUTH_OPEN,
    EYE_BLINK,
    SCRIPT;

    public boolean isAlways() {
        return this == ALWAYS;
    }

    public boolean isScript() {
        return this == SCRIPT;
    }
}
