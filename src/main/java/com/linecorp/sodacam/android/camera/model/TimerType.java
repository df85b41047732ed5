/*
 * Lists the timer options with an id, the countdown length in seconds (0 for OFF, 3 and 7), a
 * label code kept in growthy and an icon resource.
 */
package com.linecorp.sodacam.android.camera.model;

import com.snowcorp.sodacn.android.R;

public enum TimerType {

    OFF(0, 0, "OFF", R.drawable.more_timer_default),
    S_3(1, 3, "3S", R.drawable.more_timer_3),
    S_7(2, 7, "7S", R.drawable.more_timer_7);


    public int id;
    public int second;
    public int resourceId;
    public String growthy;

    TimerType(int id, int second, String growthy, int resourceId) {
        this.id = id;
        this.second = second;
        this.growthy = growthy;
        this.resourceId = resourceId;
    }
}
