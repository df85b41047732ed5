/*
 * Returns true for every touch, so touches on its view are consumed there and not passed on.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    ConsumeTouchListener(CameraTakeConfirmLayer owner) {
        //nothing.
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
