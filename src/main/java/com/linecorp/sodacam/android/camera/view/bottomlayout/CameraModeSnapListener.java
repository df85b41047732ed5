/*
 * Scroll callback for the camera mode strip: after each scroll step and each settle it finds the
 * view the SnapHelper would snap to, and pushes the matching CameraMode into the camera model's
 * cameraMode stream. Both paths return at once while video is recording, so the mode does not
 * change during a recording.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.edit.view.DSLR.DSLRScrollListener;
import com.linecorp.sodacam.android.utils.RxEventBus;

class CameraModeSnapListener implements DSLRScrollListener.ScrollCallback{

    final BaseCameraBottomLayout bottomLayout;
    final SnapHelper snapHelper;
    final LinearLayoutManager layoutManager;
    /**
     * Stays false until the first published task runs; each task that runs after that calls
     * notifyShutterEvent.
     */
    boolean wasSnapped;

    CameraModeSnapListener(BaseCameraBottomLayout bottomLayout, SnapHelper snapHelper, LinearLayoutManager layoutManager) {
        this.bottomLayout = bottomLayout;
        this.snapHelper = snapHelper;
        this.layoutManager = layoutManager;
        wasSnapped = false;
    }

    @Override
    public void onPositionScrolled(RecyclerView recyclerView, int position) {
        if (bottomLayout.cameraModel.isVideoRecording)
            return;

        // The task is published on the RxEventBus subject keyed by 500L; the first run only sets
        // wasSnapped, so the first task to run fires no shutter event.
        RxEventBus.getSubject(500L).publish(() -> {
            if (wasSnapped)
                bottomLayout.notifyShutterEvent();
            wasSnapped = true;
        });

        // The snapped child decides the mode, not the position argument; its adapter position is
        // used as the enum ordinal.
        int childPosition = recyclerView.getChildAdapterPosition(snapHelper.findSnapView(layoutManager));
        bottomLayout.cameraModel.cameraMode.onNext(CameraModel.CameraMode.values()[childPosition]);
    }

    @Override
    public void onPositionSettled(RecyclerView recyclerView, int position) {
        if (bottomLayout.cameraModel.isVideoRecording)
            return;

        int childPosition = recyclerView.getChildAdapterPosition(snapHelper.findSnapView(layoutManager));
        bottomLayout.cameraModel.cameraMode.onNext(CameraModel.CameraMode.values()[childPosition]);
    }
}
