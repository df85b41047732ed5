package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * A sticker tooltip text for one country.
 */
public class CountryCustomizedTooltip {
}
