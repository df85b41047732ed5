/*
 * Runs one recording session. startRecording creates an MPEG-4 MediaMuxer plus an audio recorder
 * and a video track. The encoders' callbacks each add their track and then wait until the other
 * track is added before the muxer is started once. setStatus stores state changes in the
 * VideoModel, ignores them after cancellation, and forwards FINISH to the listener. drawFrame
 * passes frames on and reports progress, while finishVideoTrack stops audio, signals end of stream
 * on video, and lets the video callback's onFinished stop and release the muxer. Methods that use
 * audioTrack or videoTrack need startRecording to have run first, because those fields are only
 * assigned there.
 */
package unnamed;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.linecorp.sodacam.android.camera.record.model.RecordState;
import com.linecorp.sodacam.android.camera.record.model.VideoModel;
import com.linecorp.sodacam.android.filter.engine.oasis.filter.FilterOasisScreenDisplayFilter;

import java.nio.FloatBuffer;
import java.util.Calendar;

public class VideoRecorder {
    private static final Logger LOG = new Logger("LCVideo (VideoCtrl)");

    private VideoTrack videoTrack;
    private AudioRecorder audioTrack;
    private MediaMuxer muxer;
    private String outputPath;

    /**
     * These flags are shared by both encoder callbacks. Each callback sets its own added flag, and
     * muxingStarted keeps MediaMuxer.start to one call per session. startRecording clears all
     * three.
     */
    private boolean videoAdded = false;
    private boolean audioAdded = false;
    private boolean muxingStarted = false;

    /**
     * Guards only muxer.addTrack. The waiting and start methods synchronize on this instance
     * instead.
     */
    private final Object lock = new Object();

    /**
     * Never null, because setListener swaps null for the no-op EMPTY listener, so the notify
     * methods call it without checks.
     */
    private RecordListener listener = RecordListener.EMPTY;

    /**
     * Called by the audio encoder with its output format. It adds the audio track, marks audio as
     * added, then blocks in waitForMuxing until video is also added or five seconds pass, and
     * returns the track index, or -1 if addTrack skipped it.
     */
    public AacEncoder.MuxerTrackAdder audioCallback = new AacEncoder.MuxerTrackAdder() {
        @Override
        public int onAddTrack(MediaFormat newFormat, MediaMuxer muxer) {
            LOG.debug("processOutput:  onMuxerAddTrack Audio start");

            int track = addTrack(newFormat, muxer, false);
            audioAdded = true;
            waitForMuxing();
            return track;
        }
    };

    /**
     * Mirrors the audio callback for video, and also owns muxer shutdown when the video encoder
     * finishes.
     */
    public VideoEncoder.Callback videoCallback = new VideoEncoder.Callback() {
        @Override
        public int onAddTrack(MediaFormat newFormat, MediaMuxer muxer) {
            LOG.debug("processOutput:  onMuxerAddTrack Video start");

            int track = addTrack(newFormat, muxer, true);
            videoAdded = true;
            waitForMuxing();
            return track;
        }

        @Override
        public void onFinished() {
            // Stop and release are wrapped separately, so a failing stop still releases the muxer.
            // Clearing the field makes a repeated onFinished do nothing.
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    muxer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                muxer = null;
            }
        }

        @Override
        public void onStarted() { /* nothing to do */
        }

        @Override
        public void onPaused() { /* nothing to do */
        }
    };

    private final VideoModel videoModel;


    public VideoRecorder() {
        videoModel = new VideoModel();
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    /**
     * Requires startRecording to have created the audio recorder.
     */
    public boolean isAudioReady() {
        return audioTrack.isPrepared();
    }

    public boolean hasClips() {
        return videoModel.hasClips();
    }

    public void cancel() {
        listener.onCancel();
    }

    public void notifyComplete() {
        listener.onComplete();
    }

    public void notifyError() {
        listener.onError();
    }

    public void requestSave() {
        setStatus(RecordState.SAVE);
    }

    /**
     * Does nothing once the model is canceled. Otherwise it pauses audio capture and records the
     * start time before moving to READY.
     */
    public void markReady() {
        if (videoModel.isCanceled()) {
            return;
        }
        audioTrack.pause();
        videoModel.setStartTime(System.currentTimeMillis());

        setStatus(RecordState.READY);
    }

    public void reportError() {
        setStatus(RecordState.ERROR);
    }

    public void startRecording(int orientation) {
        LOG.debug("start");
        videoModel.resetSession();
        try {
            outputPath = videoModel.getOutputFile().getAbsolutePath();
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            // Without a muxer this session cannot record, so the error state is set and no
            // tracks are created.
            LOG.info("error muxer create : " + e.getMessage());
            muxer = null;
            reportError();
            return;
        }

        // The flags are cleared before the new tracks exist, so their callbacks start from a clean
        // state.
        videoModel.setOrientation(orientation);
        audioAdded = false;
        videoAdded = false;
        muxingStarted = false;

        videoTrack = new VideoTrack(videoCallback);
        // The audio recorder gets the muxer here, while the video track receives it later through
        // encodeFrame.
        audioTrack = new AudioRecorder(videoModel, muxer, audioCallback);
        audioTrack.start();
        setStatus(RecordState.START);
    }

    // Adds a track unless both the video and the audio track are already added.
    private int addTrack(MediaFormat newFormat, MediaMuxer muxer, boolean isVideo) {
        LOG.debug("processOutput:  addTrack start : " + isVideo);

        // Stays -1 when both tracks are already added. For example, a second video format arriving
        // after audio and video were added returns -1 and leaves the muxer untouched.
        int track = -1;
        synchronized (lock) {
            if (!videoAdded || !audioAdded) {
                track = muxer.addTrack(newFormat);
            }
        }
        LOG.debug("processOutput:  addTrack end");

        return track;
    }

    private synchronized void startMuxingIfReady() {
        if (videoAdded && audioAdded && !muxingStarted) {
            // The flag is set before start, so a later call from either callback skips the start.
            muxingStarted = true;

            LOG.debug("processOutput:  startMuxing run");
            muxer.start();
        }
    }

    // Waits up to 5 seconds for both tracks to be added and starts the muxer once they are.
    private synchronized void waitForMuxing() {
        try {
            // A callback arriving after the muxer has started returns at once.
            if (muxingStarted) return;

            LOG.debug("processOutput:  waitForMuxing start");
            long current = System.currentTimeMillis();
            // For example, if entered at 1000 ms, it loops until the clock passes 6000 ms. If the
            // other track never arrives, it returns without starting the muxer.
            long endToWait = current + 5000;

            do {
                if (audioAdded && videoAdded) {
                    startMuxingIfReady();
                    return;
                }

                startMuxingIfReady();
                LOG.debug("processOutput:  startMuxing wait");

                // Only the side whose flag is set sleeps, for 50 ms per pass, through its own
                // track.
                if (audioAdded) {
                    LOG.debug("processOutput:  audioAddTrack sleep start");
                    audioTrack.sleep(50L);
                    LOG.debug("processOutput:  audioAddTrack sleep end");
                }

                if (videoAdded) {
                    LOG.debug("processOutput:  videoAddTrack sleep start");
                    videoTrack.sleep(50L);
                    LOG.debug("processOutput:   videoAddTrack sleep end");
                }
                current = Calendar.getInstance().getTimeInMillis();
            } while (endToWait >= current);
        } catch (Exception e) {
            // Any exception ends the wait and is only logged, so the callback still returns its
            // track index.
            LOG.error(e);
        }
    }

    /**
     * Releases audio and flags the stop request first. If recording has not started, nothing more
     * happens, and a blank session is canceled outright. Otherwise the first call selects the last
     * clip, and the next call removes it, or cancels if it is the only clip. With no clips, the
     * session is canceled.
     */
    public void cancelOrRemoveClip(boolean isBlank) {
        if (audioTrack != null) audioTrack.release();
        videoModel.setStopRequested(true);
        if (!videoModel.isStarted()) {
            return;
        } else if (isBlank) {
            LOG.debug("record cancel");
            if (videoTrack != null) videoTrack.signalEndOfStream();
            setStatus(RecordState.CANCEL);
            return;
        }

        if (videoModel.isClipSelected()) {
            LOG.debug("remove selected clip");
            videoModel.setClipSelected(false);
            if (videoModel.getClips().size() > 1) {
                videoModel.removeLastClip();
            } else {
                setStatus(RecordState.CANCEL);
            }
        } else if (videoModel.getClips().size() == 0) {
            LOG.debug("record cancel");
            if (videoTrack != null) videoTrack.signalEndOfStream();
            setStatus(RecordState.CANCEL);
        } else {
            LOG.debug("select clip");
            videoModel.setClipSelected(true);
        }
    }

    /**
     * A repeated state or any change after cancellation is ignored with a warning. Only FINISH is
     * forwarded to the listener, with the output path from the last startRecording.
     */
    public void setStatus(RecordState rstatus) {
        if (videoModel.isCanceled()) {
            LOG.warn("canceled!! setStatus:" + rstatus);
            return;
        }
        if (videoModel.getState() == rstatus) {
            LOG.warn("sameStatus :" + rstatus);
            return;
        }
        videoModel.setState(rstatus);

        LOG.info("setStatus:" + rstatus);
        if (rstatus == RecordState.FINISH) {
            listener.onFinish(outputPath, this.videoModel);
        }
    }

    public void encodeFrame(EncoderSurface encoderSurface, int width, int height) {
        // The video track receives the muxer here, so startRecording must have run first.
        videoTrack.prepare(encoderSurface, width, height, muxer);
    }

    public boolean drawFrame(int targetId,
                          FilterOasisScreenDisplayFilter textureFilter,
                          FloatBuffer textureBuffer,
                          FloatBuffer mvpBuffer,
                          long presentationTimeUs) {
        boolean flag = videoTrack.drawFrame(
                targetId,
                textureFilter,
                textureBuffer,
                mvpBuffer,
                presentationTimeUs);

        // Model time and listener progress are updated whether or not the frame was drawn.
        videoModel.setPresentationTime(presentationTimeUs);
        listener.onProgress(presentationTimeUs);
        // Once the model's total duration reaches 600000, AUTO_SAVE is set. Later frames past the
        // limit are dropped by the same-state check in setStatus.
        if (videoModel.getTotalDuration() >= 600000L) {
            setStatus(RecordState.AUTO_SAVE);
        }
        return flag;
    }

    public void updateProgress(long presentationTimeUs) {
        // Resumes audio capture and stores the given time as the model's resume point.
        audioTrack.resume();
        videoModel.setResumeTime(presentationTimeUs);
    }

    /**
     * The sound is finished first, so the muxer stops only after both tracks are written.
     */
    public void finishVideoTrack() {
        audioTrack.stopRecording();
        videoTrack.signalEndOfStream();
    }

    public void setListener(RecordListener listener) {
        if(listener == null) {
            this.listener = RecordListener.EMPTY;
        } else {
            this.listener = listener;
        }
    }

    public interface RecordListener {
        /**
         * The no-op listener used whenever none is set, so callers never check for null.
         */
        RecordListener EMPTY = new RecordListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish(String outputVideoPath, VideoModel videoModel) {

            }
            @Override
            public void onProgress(long progressUs) {

            }
        };
        void onComplete();
        void onError();
        void onCancel();
        void onFinish(String outputVideoPath, VideoModel videoModel);
        void onProgress(long progressUs);
    }
}
