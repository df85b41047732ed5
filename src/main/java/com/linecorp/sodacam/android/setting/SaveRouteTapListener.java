/*
 * Gesture callback for the save route list: a single tap finds the row under the touch point,
 * stores that row's route as the new setting and redraws every row. The activity result says
 * whether the choice differs from the route the screen was opened with: -1 (RESULT_OK) when it
 * changed, 0 (RESULT_CANCELED) when it is the same.
 */
package com.linecorp.sodacam.android.setting;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SaveRouteTapListener extends GestureDetector.SimpleOnGestureListener {
    final SetSaveRouteActivity activity;
    final SaveRoute saveRoute;

    SaveRouteTapListener(SetSaveRouteActivity setSaveRouteActivity, SaveRoute saveRoute) {
        this.activity = setSaveRouteActivity;
        this.saveRoute = saveRoute;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        View view = this.activity.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        int position = this.activity.recyclerView.getChildAdapterPosition(view);
        // Position -1 means no row maps to the tap point; the event is still consumed and nothing
        // changes.
        if (position == -1) {
            return true;
        }
        SaveRoute item = this.activity.adapter.getItem(position);
        if (item == null) {
            return true;
        }
        SaveRouteUtil.setSaveRoute(item);
        // The route is saved before this comparison, so tapping the original row again still
        // writes the setting but reports 0.
        if (this.saveRoute != item) {
            this.activity.setResult(-1);
        } else {
            this.activity.setResult(0);
        }
        this.activity.adapter.notifyDataSetChanged();
        return true;
    }
}
