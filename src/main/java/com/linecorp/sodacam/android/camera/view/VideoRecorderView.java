/*
 * Feeds rendered preview textures into a VideoRecorder, one call of onRecordStatus per drawn
 * frame, steered by the recorder's VideoModel state. attachRecorder must be called first: without
 * a recorder every call returns at once. Two fields carry state from frame to frame.
 * firstFrameTime gives each drawn frame its timestamp, and reportedState keeps CANCEL and ERROR
 * from being acted on more than once. reset clears both before the next recording.
 */
package com.linecorp.sodacam.android.camera.view;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.record.model.RecordState;
import com.linecorp.sodacam.android.camera.record.model.VideoModel;
import com.linecorp.sodacam.android.filter.engine.gpuimage.util.TextureRotationUtil;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisScreenDisplayFilter;
import com.linecorp.sodacam.android.infra.model.Size;
import com.linecorp.sodacam.android.kuru.KuruRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import unnamed.CameraConfig;
import unnamed.DeviceInfoPrefs;
import unnamed.EncoderSurface;
import unnamed.Logger;
import unnamed.VideoRecorder;

/**
 * Hands the rendered preview frames to the VideoRecorder while it records. Called on the render
 * thread after every drawn frame; the recorder's state decides what happens: START prepares the
 * encoder, READY starts the clip, RECODING draws the frame, SAVE and AUTO_SAVE end the recording,
 * CANCEL and ERROR are reported once.
 */
public class VideoRecorderView {
    private static final Logger LOG = new Logger("LCVideo (view)");

    private VideoRecorder recorder;
    private CameraModel cameraModel;
    private boolean horizontalFlip;
    private RecordState reportedState;
    private long firstFrameTime;
    /**
     * Built once because the cube vertices never change. The texture coordinates are rebuilt for
     * every frame, because they depend on horizontalFlip.
     */
    private final FloatBuffer cubeBuffer = toBuffer(KuruRenderer.CUBE);

    public void setCameraModel(CameraModel cameraModel) {
        this.cameraModel = cameraModel;
    }

    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
    }

    public void attachRecorder(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * textureId 0 means no frame is drawn this time.
     */
    public void onRecordStatus(int textureId, Size size, EncoderSurface displaySurface, FilterOasisScreenDisplayFilter filter) {
        // Every frame arrives here, so with no recorder attached the method returns without
        // reading any state.
        if (recorder == null) {
            return;
        }
        VideoModel model = recorder.getVideoModel();
        RecordState state = model.getState();
        try {
            switch (state) {
                case START:
                    // START waits for a frame with a texture and for the audio side to be ready.
                    // Until then the method returns early, and reportedState keeps its old value.
                    if (textureId == 0 || !recorder.isAudioReady()) {
                        return;
                    }
                    Size videoSize = videoSize(size);
                    model.setVideoSize(videoSize);
                    recorder.encodeFrame(displaySurface, videoSize.width, videoSize.height);
                    // The encoder is set up at the clamped size, and only then is the recorder
                    // marked ready, so the next frame takes the READY branch.
                    recorder.markReady();
                    recorder.notifyComplete();
                    break;
                case READY:
                    if (textureId == 0) {
                        return;
                    }
                    // The clock starts at the first drawn frame. That frame is drawn at time 0,
                    // and later frames get the milliseconds elapsed since this point.
                    firstFrameTime = System.currentTimeMillis();
                    recorder.updateProgress(0);
                    recorder.setStatus(RecordState.RECODING);
                    recorder.drawFrame(textureId, filter, textureBuffer(), cubeBuffer, 0);
                    break;
                case RECODING:
                    if (textureId != 0) {
                        recorder.drawFrame(textureId, filter, textureBuffer(), cubeBuffer, System.currentTimeMillis() - firstFrameTime);
                    }
                    break;
                case SAVE:
                case AUTO_SAVE:
                    recorder.finishVideoTrack();
                    model.stopClip(System.currentTimeMillis());
                    model.setFinished(true);
                    recorder.setStatus(RecordState.FINISH);
                    break;
                case CANCEL:
                    // The state stays CANCEL or ERROR across many frames. Comparing with the state
                    // of the previous call makes cancel and notifyError run only on entry.
                    if (reportedState != RecordState.CANCEL) {
                        recorder.cancel();
                    }
                    break;
                case ERROR:
                    if (reportedState != RecordState.ERROR) {
                        recorder.notifyError();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LOG.error(e);
            // Any failure in a branch is logged and reported. reportedState is still updated
            // below, so the same failure can be reported on the next frame.
            recorder.reportError();
        }
        reportedState = state;
    }

    public void reset() {
        reportedState = null;
        firstFrameTime = 0;
    }

    /**
     * The preview size limited to the device level's video width, both sides even.
     */
    private Size videoSize(Size size) {
        CameraConfig.CameraOptions options = DeviceInfoPrefs.getInstance().getDeviceLevel();
        int width = Math.min(size.width, options.videoRecordWidth);
        // Example: a 1080x1920 preview with videoRecordWidth 720 gives width 720 and height
        // 1920*720/1080 = 1280. Math.max keeps a zero width from dividing by zero. The & ~1 turns
        // odd sides into even ones, e.g. 721 becomes 720.
        int height = size.height * width / Math.max(size.width, 1);
        return new Size(width & ~1, height & ~1);
    }

    private FloatBuffer textureBuffer() {
        float[] coords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        if (horizontalFlip) {
            coords = TextureRotationUtil.getHorizontalTextureFlip(coords);
        }
        return toBuffer(coords);
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float. A direct buffer in native byte order is the form that OpenGL
        // vertex pointers read.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 for the reader.
        buffer.put(values).position(0);
        return buffer;
    }
}
