package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * A guide popup a sticker shows before use.
 */
public class GuidePopupInfo {
}
