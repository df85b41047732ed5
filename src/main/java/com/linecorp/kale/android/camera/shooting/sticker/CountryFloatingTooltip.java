package com.linecorp.kale.android.camera.shooting.sticker;

/**
 * A floating banner text of a sticker for one country.
 */
public class CountryFloatingTooltip {
}
