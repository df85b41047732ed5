/*
 * Opens the DSLR bokeh controls on the photo confirm screen when its button is tapped. A click
 * logs the event, hides views that would overlap the controller, shows the controller and turns on
 * bokeh rendering. A listener registered on the render view waits for the first bokeh frame, then
 * dismisses the progress dialog, resets the controller and shows a tooltip for two seconds. The
 * owner's isReady and isFocusMode flags are shared with the confirm layer and decide whether the
 * progress dialog appears.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import android.view.View;

import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.view.CameraRenderView;
import com.linecorp.sodacam.android.edit.ProgressDig;
import com.linecorp.sodacam.android.renderer.KuruRenderView;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

import unnamed.AnalyticsTracker;

class BokehButtonListener implements View.OnClickListener {

    final CameraTakeConfirmLayer owner;
    final CameraModel cameraModel;
    final CameraRenderView renderView;

    BokehButtonListener(CameraTakeConfirmLayer owner, CameraModel cameraModel, CameraRenderView renderView) {
        this.owner = owner;
        this.cameraModel = cameraModel;
        this.renderView = renderView;

    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.logEvent("confirm", "bottom", "dslr", null);
        // The confirm bottom bar is hidden only for a 9:16 photo taller than it is wide: a
        // 1080x1920 photo hides it, but a 1080x1080 photo does not.
        if(cameraModel.getAspectRatio() == AspectRatioType.NINE_TO_SIXTEEN && owner.photoBitmap.getHeight() > owner.photoBitmap.getWidth())
            owner.confirmBottomView.setVisibility(View.GONE);
        if (owner.bottomShareView.getVisibility() == View.VISIBLE) owner.hideBottomShareView();
        owner.dslrControllerView.setVisibility(View.VISIBLE);
        // On the first entry, a progress dialog shows until onBokehReady dismisses it. Clearing
        // isReady sends later clicks to the else branch, which resets the DSLR bar only if DSLR mode is not
        // already on.
        if (owner.isReady) {
            owner.isReady = false;
            owner.progressDialog.show(ProgressDig.Mode.DSLR);
            // post runs resetPosition on a later pass of the view's message queue, after the
            // visibility change above.
            owner.dslrControllerView.post(() -> owner.dslrControllerView.resetPosition());
        } else {
            owner.isFocusMode = true;
            if (!owner.dslrControllerView.isDslrMode()) {
                owner.dslrControllerView.post(() -> owner.dslrControllerView.resetPosition());
            }
        }
        // The listener is set before setBokehMode(true), so the ready callback is in place when
        // bokeh rendering starts.
        renderView.setBohkeListener(new KuruRenderView.BokehListener() {
            @Override
            public void onBokehReady() {
                CameraTakeConfirmLayer.logger.debug("onFirstBohkeRender");

                BackgroundTask.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.progressDialog.dismiss();
                        owner.isFocusMode = true;
                        owner.dslrControllerView.resetPosition();
                        owner.dslrTooltipView.setVisibility(View.VISIBLE);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                owner.dslrTooltipView.setVisibility(View.INVISIBLE);
                            }
                        };
                        // The tooltip is hidden again 2000 ms after it is shown.
                        BackgroundTask.handler.postDelayed(runnable, 2000);
                    }
                });
            }
        });
        renderView.setBokehMode(true);
    }
}
