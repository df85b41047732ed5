/*
 * Lists the flash options, each with the index stored in preferences, a string value and an icon
 * resource; valueOfPrefIndex maps a stored index back to its option.
 */
package com.linecorp.sodacam.android.camera.model;

import com.snowcorp.sodacn.android.R;

public enum FlashType {
    OFF(0, "off", R.drawable.more_flash_off),
    ON(1, "on", R.drawable.more_flash_on),
    AUTO(2, "auto", R.drawable.more_flash_auto),
    TORCH(3, "torch", R.drawable.more_flash_torch);

    public int prefIndex;
    public String value;
    public int resId;

    FlashType(int prefIndex, String value, int resId) {
        this.prefIndex = prefIndex;
        this.value = value;
        this.resId = resId;
    }

    /**
     * Scans every option for a matching prefIndex; an index with no match, such as 7, gives OFF.
     */
    public static FlashType valueOfPrefIndex(int prefIndex) {
        for (FlashType item : FlashType.values()) {
            if (item.prefIndex == prefIndex) {
                return item;
            }
        }

        return OFF;
    }
}
