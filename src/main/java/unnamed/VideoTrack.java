/*
 * Encodes GL-drawn frames to H.264 and writes them into a MediaMuxer. prepare configures an
 * encoder that takes its input from a Surface and wraps that Surface in an EGL window surface made
 * with the current context's config. drawFrame switches to that surface and draws, stamps and
 * swaps the frame. It then drains whatever output is ready into the muxer and switches back to the
 * display surface. signalEndOfStream drains to the end, releases everything and reports
 * onFinished. The muxer track index comes from the callback once the encoder reports its output
 * format.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.graphics.Rect;
import android.view.Surface;

import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisScreenDisplayFilter;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * H.264 encoder fed by GL: frames are drawn into the encoder's input surface with the context of
 * the render thread, and the encoded samples go into the muxer. Every method but sleep runs on
 * the render thread.
 */
public class VideoTrack {
    private static final Logger LOG = new Logger("LCVideo (video)");

    private final VideoEncoder.Callback callback;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private Surface inputSurface;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLSurface encoderSurface = EGL14.EGL_NO_SURFACE;
    private EncoderSurface displaySurface;
    private int width;
    private int height;
    /**
     * Stays -1 until onAddTrack returns. Samples dequeued before then are not written.
     */
    private int trackIndex = -1;
    /**
     * Reused for every dequeue, so its fields describe only the most recent buffer.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public VideoTrack(VideoEncoder.Callback callback) {
        this.callback = callback;
    }

    /**
     * Starts the encoder for width x height and makes its input surface with the EGL context
     * current on this thread; displaySurface is made current again after each frame.
     */
    public void prepare(EncoderSurface displaySurface, int width, int height, MediaMuxer muxer) {
        this.displaySurface = displaySurface;
        this.width = width;
        this.height = height;
        this.muxer = muxer;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // The bit rate grows with the pixel count. At 1280 x 720 it is 921,600 x 6 = 5,529,600
            // bits per second, at 30 fps with a key frame every second.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface has to be created between configure and start, which is the order
            // MediaCodec requires.
            inputSurface = codec.createInputSurface();
            codec.start();

            // The display and context are whatever is current on the calling thread, so prepare
            // must run with the render context current.
            eglDisplay = EGL14.eglGetCurrentDisplay();
            EGLContext context = EGL14.eglGetCurrentContext();
            int[] configId = new int[1];
            // Looks up the config id of the current context and chooses that exact config. This
            // way the window surface matches the context that drawFrame makes current on it.
            EGL14.eglQueryContext(eglDisplay, context, EGL14.EGL_CONFIG_ID, configId, 0);
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(eglDisplay, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
            encoderSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
            callback.onStarted();
        } catch (Exception e) {
            LOG.error(e);
            release();
            throw new IllegalStateException("video encoder", e);
        }
    }

    /**
     * Draws the texture as one frame at presentationTime ms of the recording. Returns false when
     * no encoder is running.
     */
    public boolean drawFrame(int textureId, FilterOasisScreenDisplayFilter filter, FloatBuffer textureBuffer,
                             FloatBuffer cubeBuffer, long presentationTime) {
        if (codec == null) {
            return false;
        }
        EGL14.eglMakeCurrent(eglDisplay, encoderSurface, encoderSurface, EGL14.eglGetCurrentContext());
        filter.setScreenDisplayRect(new Rect(0, 0, width, height));
        filter.onDraw(textureId, cubeBuffer, textureBuffer);
        // The recording time is in milliseconds, but EGL expects nanoseconds: 40 ms becomes
        // 40,000,000 ns.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, encoderSurface, presentationTime * 1000000L);
        EGL14.eglSwapBuffers(eglDisplay, encoderSurface);
        // A non-blocking drain that writes only the output ready now, so recording does not stall
        // the render loop.
        drain(false);
        // Puts the display surface back so the next draw goes to the screen and not into the
        // encoder.
        displaySurface.makeCurrent();
        return true;
    }

    /**
     * Ends the stream, writes what is left and tells the callback.
     */
    public void signalEndOfStream() {
        if (codec == null) {
            return;
        }
        try {
            codec.signalEndOfInputStream();
            // After the end-of-input signal, drain(true) waits for the end-of-stream buffer so the
            // last frames reach the muxer.
            drain(true);
        } catch (Exception e) {
            LOG.error(e);
        }
        // Runs even if draining threw, so the encoder is always freed and the callback always
        // hears onFinished.
        release();
        callback.onFinished();
    }

    public void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    private void drain(boolean endOfStream) {
        for (int tries = 0; tries < 100; tries++) {
            // The timeout is in microseconds: 10 ms per try when ending, zero otherwise. With 100
            // tries, an ending drain waits at most about 1 s on empty output.
            int index = codec.dequeueOutputBuffer(bufferInfo, endOfStream ? 10000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = callback.onAddTrack(codec.getOutputFormat(), muxer);
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                // Codec config buffers are already carried by the output format handed to
                // onAddTrack, so their size is cleared to keep them out of the samples.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && trackIndex >= 0 && data != null) {
                    // Limits the buffer to exactly this sample's bytes before it is written.
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                // Every dequeued buffer goes back to the codec, written or not; otherwise the
                // encoder runs out of output buffers.
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Frees the EGL surface first, then the codec, then its input Surface. Each handle is reset
     * afterward, so a second call does nothing.
     */
    private void release() {
        if (encoderSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, encoderSurface);
            encoderSurface = EGL14.EGL_NO_SURFACE;
        }
        if (codec != null) {
            try {
                // stop can throw in some codec states; that is ignored so that release still runs.
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }
}
