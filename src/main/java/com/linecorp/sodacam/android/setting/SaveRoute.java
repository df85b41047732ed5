/*
 * Lists the save location choices, each with a stored integer value, a string resource used as the
 * folder name in paths and a string resource shown as the row text. fromValue matches the integer,
 * not the ordinal, so the integers are the keys to keep stable when entries are reordered.
 */
package com.linecorp.sodacam.android.setting;

import com.snowcorp.sodacn.android.R;

public enum SaveRoute {
    DCIM_CAMERA(1, R.string.save_route_1, R.string.setting_saveroute_internal_camera),
    DCIM_SODA(2, R.string.save_route_2, R.string.setting_saveroute_internal_soda),
    SANGJI(3, R.string.save_route_3, R.string.setting_saveroute_internal_camera),
    MEIZU_DCIM(4, R.string.save_route_4, R.string.setting_saveroute_internal_camera),
    SD_SODA(5, R.string.save_route_6, R.string.setting_saveroute_internal_soda);
    
    private int descRes;
    private int nameRes;
    private int value;

    private SaveRoute(int value, int nameRes, int descRes) {
        this.value = value;
        this.nameRes = nameRes;
        this.descRes = descRes;
    }

    public int getValue() {
        return this.value;
    }

    public int getDescRes() {
        return this.descRes;
    }

    public int getNameRes() {
        return this.nameRes;
    }

    /**
     * Values that match no entry fall back to DCIM_CAMERA, e.g. fromValue(0) or fromValue(7)
     * returns DCIM_CAMERA, never null.
     */
    public static SaveRoute fromValue(int i) {
        for (SaveRoute saveRoute : values()) {
            if (saveRoute.value == i) {
                return saveRoute;
            }
        }
        return DCIM_CAMERA;
    }
}
