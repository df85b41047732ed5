package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * What is known of a special filter's downloaded files; NULL stands for none.
 */
public class SpecialFilterDownloadedMeta {
    public static final SpecialFilterDownloadedMeta NULL = new SpecialFilterDownloadedMeta();
}
