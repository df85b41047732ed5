/*
 * Feeds each touch event on the save route list to the activity's GestureDetector; whatever the
 * detector returns decides whether the list intercepts the event. The other two callbacks do
 * nothing.
 */
package com.linecorp.sodacam.android.setting;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

class SaveRouteTouchListener implements RecyclerView.OnItemTouchListener {
    final SetSaveRouteActivity activity;

    SaveRouteTouchListener(SetSaveRouteActivity setSaveRouteActivity) {
        this.activity = setSaveRouteActivity;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return this.activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
