/*
 * Consumes every touch by returning true, so touches on the view it is attached to never pass to
 * views behind it.
 */
package com.linecorp.sodacam.android.camera.view.agreementlayout;

import android.view.MotionEvent;
import android.view.View;

class AgreementTouchBlocker implements View.OnTouchListener {
    AgreementTouchBlocker(AgreementView agreementView) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
