/*
 * Plays a just-recorded video on the confirm screen in a TextureView that is rebuilt for each
 * playback. setVideoSize sizes the frame and stores the dimensions. setCameraModel supplies the
 * aspect ratio, which applyPreviewTransform reads whenever those dimensions are positive.
 * setVideoPath and resumeVideo both go through startPlayback, whose PreviewSurfaceListener loads
 * the file into the shared VideoPlayer once the surface exists, and the player's size reports feed
 * the same transform.
 */
package com.linecorp.sodacam.android.camera.view.confirmlayout;

import static com.linecorp.sodacam.android.camera.model.AspectRatioType.NINE_TO_SIXTEEN;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.snowcorp.sodacn.android.R;

import java.io.File;

import unnamed.LayoutBinding;
import unnamed.PlayerState;
import unnamed.ScreenSize;
import unnamed.VideoPlayer;

public class CameraTakeConfirmVideoLayout extends FrameLayout {
    private LayoutBinding binding;

    private CameraModel cameraModel;
    /**
     * Created once at inflation and reused for every playback, including by
     * PreviewSurfaceListener.
     */
    VideoPlayer videoRecorder;
    /**
     * An empty path means there is nothing to play; resumeVideo replays whatever path is stored
     * here.
     */
    String videoPath = "";
    private TextureView textureView;
    private int videoWidth = 0;
    private int videoHeight = 0;

    public CameraTakeConfirmVideoLayout(Context context) {
        super(context);
        init();
    }

    public CameraTakeConfirmVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View v = View.inflate(getContext(), R.layout.camera_take_confirm_video_layout, null);
        bindView(v);
    }

    VideoPlayer.Listener sizeChangeListener = new VideoPlayer.Listener() {

        @Override
        public void onFrameRendered() {

        }

        @Override
        public void onStateChanged(PlayerState previewSize) {

        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight, int videoRotation, float par) {
            applyPreviewTransform(videoWidth, videoHeight);
        }
    };


    public void stopVideo() {
        // A player that is not playing is neither stopped nor released here.
        if (videoRecorder != null && videoRecorder.isPlaying()) {
            videoRecorder.stop();
            videoRecorder.release();
        }
    }

    public void reset() {
        videoPath = "";
        stopVideo();
    }

    public void onStop() {
    }

    public void setCameraModel(CameraModel cameraModel) {
        this.cameraModel = cameraModel;
    }

    private void applyPreviewTransform(int videoWidth, int videoHeight) {

        // Zero or negative sizes, such as the values before setVideoSize is called, leave the
        // transform unchanged.
        if (videoWidth <= 0 || videoHeight <= 0)
            return;

        Matrix transform = new Matrix();

        AspectRatioType ratio = cameraModel.getAspectRatio();

        int width = CameraTakeConfirmVideoLayout.this.getWidth();
        int height = CameraTakeConfirmVideoLayout.this.getHeight();

        // Only a portrait video in 9:16 mode is scaled along one axis to fill the view; every
        // other case gets an identity matrix.
        if (ratio == NINE_TO_SIXTEEN && videoWidth < videoHeight) {

            float screenRatio = width / (float) height;
            float cameraRatio = (float) NINE_TO_SIXTEEN.cameraWidthRatio / (float) NINE_TO_SIXTEEN.cameraHeightRatio;

            if (screenRatio < cameraRatio) {
                int cameraHeight = NINE_TO_SIXTEEN.cameraHeightRatio;
                int cameraWidth = NINE_TO_SIXTEEN.cameraWidthRatio;
                // currentRatio is the width the camera ratio would give at this height. If it is
                // 1316 against a 1080-wide view, scaleRatio is 1+236/1080≈1.22, applied about the
                // view's center.
                int currentRatio = height * cameraWidth / cameraHeight;
                float scaleRatio = 1.0f + (float) (Math.abs(currentRatio - width)) / (float) width;
                transform.postScale(scaleRatio, 1.0f, width / 2, height / 2);
            } else {
                int cameraHeight = NINE_TO_SIXTEEN.cameraHeightRatio;
                int cameraWidth = NINE_TO_SIXTEEN.cameraWidthRatio;
                int currentRatio = width * cameraHeight / cameraWidth;
                // Because of Math.abs, a shortfall also scales up, so the scale is never below 1.
                float scaleRatio = 1.0f + (float) (Math.abs(currentRatio - height)) / (float) height;
                transform.postScale(1.0f, scaleRatio, width / 2, height / 2);
            }
        } else {
            transform.postScale(1.0f, 1.0f);
        }

        textureView.setTransform(transform);
    }

    private LayoutBinding bindView(View view) {
        addView(view);

        binding = (LayoutBinding) DataBindingUtil.bind(view);

        videoRecorder = new VideoPlayer(getContext());

        return binding;
    }

    private void startPlayback(String videoPath) {
        if (StringUtils.isEmpty(videoPath)) {
            return;
        }

        // canPlay is checked before the old TextureView is removed, so a refused playback keeps
        // the current view.
        if(!videoRecorder.canPlay()) return;
        textureView = new TextureView(getContext());
        binding.rootFrame.removeAllViews();
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        textureView.setLayoutParams(param);
        binding.rootFrame.addView(textureView);

        // Uses the setVideoSize dimensions now; the player's own size report reapplies the
        // transform later.
        applyPreviewTransform(videoWidth, videoHeight);

        textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
    }

    public void setVideoPath(String videoPath) {
        File video = new File(videoPath);
        // A missing file leaves the stored path and the current playback unchanged.
        if (video.exists()) {
            this.videoPath = videoPath;
            startPlayback(videoPath);
        }
    }

    public void setVideoSize(int w, int h, AspectRatioType aspect) {
        videoWidth = w;
        videoHeight = h;

        // A portrait 9:16 video fills its parent; otherwise the frame fits the screen width and is
        // clamped to the usable height.
        if (aspect == AspectRatioType.NINE_TO_SIXTEEN && h > w) {
            binding.rootFrame.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            int maxWidth = ScreenSize.getScreenWidth();
            int maxHeight = ScreenSize.getUsableHeight();

            // For example, with a screen 1080 wide, a usable height of 2000 and a 1080x2400 video,
            // targetHeight is 2400 and exceeds 2000, so the width becomes 2000/2400*1080=900 and
            // the height 2000.
            int targetHeight = (int) ((float) maxWidth / (float) w * (float) h);

            if (targetHeight > maxHeight) {
                int targetWidth = (int) ((float) maxHeight / (float) targetHeight * (float) maxWidth);
                targetHeight = maxHeight;
                maxWidth = targetWidth;
            }

            binding.rootFrame.getLayoutParams().width = maxWidth;
            binding.rootFrame.getLayoutParams().height = targetHeight;
        }
    }

    public void pauseVideo() {
        // Releases the player without stopping it and clears keep-screen-on, which the surface
        // listener set.
        videoRecorder.release();
        setKeepScreenOn(false);
    }

    public void resumeVideo() {
        startPlayback(videoPath);
        setKeepScreenOn(true);
    }
}
