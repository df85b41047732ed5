/*
 * Frame layout that inflates a video edit preview, connects a VideoPlayer to the GL surface view's
 * output Surface, and passes filter and height changes on to that view. When the surface view
 * reports its surface created, the player gets the texture's Surface and pendingPath is loaded
 * from the start. When the surface is destroyed, playback stops and the player's Surface is
 * cleared. The player listener hides the edit image once the video opens or starts, replays the
 * video when it ends, and sends the reported rotation to both the surface view and the view model.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.snowcorp.sodacn.android.R;

import unnamed.PlayerState;
import unnamed.VideoPlayer;

public class VideoEditPreviewLayout extends FrameLayout implements EditPreview {

    public VideoEditPreviewSurfaceView surfaceView;
    /**
     * Created in initViews, but it gets an output Surface only after the surface view has finished
     * its GL-side setup.
     */
    VideoPlayer previewController;
    private ImageView editImageView;

    /**
     * Passed to loadVideo each time the GL surface is created, and loadVideo skips it when it is
     * empty.
     */
    private String pendingPath = "";

    /**
     * Receives the video rotation from playerListener, so setModel must be called before a video
     * reports its size.
     */
    private GalleryViewModel viewModel;

    /**
     * Both constructors inflate the same layout before initViews, because initViews finds the
     * child views by id.
     */
    public VideoEditPreviewLayout(Context context) {
        super(context);
        FrameLayout.inflate(getContext(), R.layout.video_end_edit_layout, this);
        initViews();
    }

    /**
     * Gives the surface view and the edit image the same height; the GL view then asks for a
     * redraw and the image asks for a new layout.
     */
    public void setCtrlsHeight(int ctrlsHeight) {
        surfaceView.getLayoutParams().height = ctrlsHeight;
        surfaceView.requestRender();

        editImageView.getLayoutParams().height = ctrlsHeight;
        editImageView.requestLayout();
    }

    public void setFilter(Context context, LutFilterModel filterModel) {
        surfaceView.setFilter(context, filterModel);
    }

    public void setModel(GalleryViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public VideoEditPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(getContext(), R.layout.video_end_edit_layout, this);
        initViews();
    }

    private void initViews() {
        previewController = new VideoPlayer(getContext());

        editImageView = findViewById(R.id.video_end_center_edit_image_view);
        surfaceView = findViewById(R.id.video_end_glVideoSurfaceRenderer);
        setClickable(true);

        // Ties the player's Surface to the GL surface lifecycle, so video only plays while a
        // drawable surface exists.
        surfaceView.setGlSurfaceListener(new VideoEditPreviewSurfaceView.GlSurfaceListener() {
            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                // Called after the surface view has counted down its latch, so getSurface returns
                // without waiting.
                previewController.setSurface(surfaceView.getSurface());
                loadVideo(pendingPath, 0);
            }

            @Override
            public void onSurfaceDestroyed() {
                stopPlayback();
                previewController.setSurface(null);
            }
        });
        surfaceView.setDebugFlags(VideoEditPreviewSurfaceView.DEBUG_CHECK_GL_ERROR
                | VideoEditPreviewSurfaceView.DEBUG_LOG_GL_CALLS);
        // Frames are drawn only on request, not continuously.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceView.requestRender();
    }

    /**
     * Stops and releases the player only when it is playing; a paused or idle player is left as it
     * is.
     */
    public void stopPlayback() {
        if (previewController != null && previewController.isPlaying()) {
            previewController.stop();
            previewController.release();
        }
    }

    private VideoPlayer.Listener playerListener = new VideoPlayer.Listener() {
        @Override
        public void onStateChanged(PlayerState state) {
            if (state == PlayerState.STARTED) {
                editImageView.setVisibility(GONE);
            } else if (state == PlayerState.OPENED) {
                editImageView.setVisibility(GONE);
            } else if (state == PlayerState.END) {
                // An END state restarts the same video, so the preview loops.
                previewController.replay();
            }
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight, int cameraRotation, float fps) {
            // The renderer uses the rotation for drawing, and the model keeps a copy; viewModel
            // must not be null here.
            surfaceView.setDrawRotation(cameraRotation);
            viewModel.seRotation(cameraRotation);

        }

        @Override
        public void onFrameRendered() {

        }
    };

    /**
     * Returns with nothing changed for an empty path or when the player cannot play. Otherwise it
     * keeps the screen on, sets the source, seeks to startSec and only then attaches
     * playerListener.
     */
    private void loadVideo(String path, int startSec) {
        if (StringUtils.isEmpty(path)) {
            return;
        }

        if (!previewController.canPlay()) {
            return;
        }

        setKeepScreenOn(true);
        previewController.setDataSource(path);
        previewController.seekTo(startSec);
        previewController.setListener(playerListener);
    }

    /**
     * Always returns null, because this preview draws through its own surface view and not a photo
     * renderer.
     */
    public PhotoEditGLSurfaceView getPhotoEndGLSurfaceRenderer() {
        return null;
    }
}
