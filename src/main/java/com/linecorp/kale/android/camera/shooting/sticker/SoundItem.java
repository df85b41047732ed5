package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * A sound of a sticker, as its JSON gives it.
 */
public class SoundItem {
}
