/*
 * Holds the state of one video recording session: the output and temporary file paths, timing
 * values, the record state and a list of clips. Each clip has its own temporary video and audio
 * file, a duration and a finished flag. resetSession starts a session with file names stamped by
 * the current time and one fresh clip. stopClip records a clip's duration from the start time,
 * while setResumeTime and setPresentationTime track time recorded but not yet stored in a clip.
 * getTotalDuration adds that pending time to the clip sum unless paused. The whole model passes
 * through a Parcel, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.linecorp.sodacam.android.camera.record.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.sodacam.android.infra.model.AppConstants;
import com.linecorp.sodacam.android.infra.model.Size;
import com.linecorp.sodacam.android.utils.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.TempFileUtils;

public class VideoModel implements Parcelable {

    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    /**
     * After a Parcel round trip this may be null, since a null state is written as -1 and read
     * back as null.
     */
    private RecordState state = RecordState.IDLE;
    private File outputFile;
    private File tempFile;
    private File watermarkFile;

    private File pcmFile;
    private File aacFile;

    /**
     * Reference point for elapsedSinceStart, elapsedExcludingPause and stopClip; setStartTime also
     * zeroes pausedDuration.
     */
    private long startTime;
    private long pauseStartTime;
    private long pausedDuration;
    private long pauseTime;

    private Size videoSize = new Size();

    /**
     * The last element is the clip in progress; getCurrentClip and removeLastClip both need the
     * list to be non-empty.
     */
    private ArrayList<Clip> clips = new ArrayList<>();

    private boolean stopRequested;
    /**
     * Volatile, so a write on one thread is seen by reads on any other.
     */
    private volatile boolean finished;
    /**
     * Recorded time of the clip in progress not yet counted in any clip duration; stopClip moves
     * it into the clip and zeroes it.
     */
    private long pendingDuration;
    private int orientation;
    /**
     * Used by hasFinishedClip when no clip has its finished flag set.
     */
    private boolean hasFrames;
    private boolean clipSelected;
    private long resumeTime;

    public VideoModel() {

    }

    public void setFlag(boolean isComplete) {
    }

    /**
     * ArrayList.get(-1) throws IndexOutOfBoundsException, so this fails when the clip list is
     * empty.
     */
    private Clip getCurrentClip() {
        return clips.get(clips.size() - 1);
    }

    public long elapsedSinceStart(long now) {
        return now - startTime;
    }

    /**
     * With start 2000, 3000 ms paused and now 10000, this returns 5000.
     */
    public long elapsedExcludingPause(long now) {
        return now - startTime - pausedDuration;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setPauseTime(long now) {
        pauseTime = now;
    }

    public void setPendingDuration(long pendingDuration) {
        this.pendingDuration = pendingDuration;
    }

    public void stopClip(long stopTime) {
        // Measured from startTime, so a stop at 7500 after a start at 2500 gives a 5000 ms clip.
        getCurrentClip().durationMs = stopTime - startTime;
        // True when any clip is already finished or frames were recorded, so a clip with no frames
        // of its own can still count as finished.
        getCurrentClip().finished = hasFinishedClip();
        // Without this, getTotalDuration would count the just-stored time twice.
        pendingDuration = 0;
        AppConstants.videoLogger.debug(CommonUtils.newBuilderFromString("stopClip: ").append(getCurrentClip().durationMs).toString());
    }

    public File getCurrentClipPcmFile() {
        return getCurrentClip().audioFile;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public long getTotalDuration() {
        long totalDurationMs = 0;
        for (Clip clip : clips) {
            totalDurationMs += clip.durationMs;
        }

        // With clips of 3000 and 2000 ms and 1200 ms pending, this gives 6200 while recording and
        // 5000 while paused.
        return state == RecordState.PAUSED ? totalDurationMs : totalDurationMs + pendingDuration;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean hasFinishedClip() {
        for (Clip clip : clips) {
            if (clip.finished)
                return true;
        }
        return hasFrames;
    }

    public boolean isStarted() {
        return state != RecordState.IDLE;
    }

    public boolean isRecording() {
        // True for every state except IDLE and PAUSED, including FINISH, CANCEL and ERROR.
        return state != RecordState.IDLE && state != RecordState.PAUSED;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * True while a session that has begun is not finished, canceled or failed.
     */
    public boolean hasClips() {
        // Also false when the clip list is empty.
        return !clips.isEmpty() && state != RecordState.IDLE && state != RecordState.FINISH
                && state != RecordState.CANCEL && state != RecordState.ERROR;
    }

    public boolean isCanceled() {
        return state == RecordState.CANCEL;
    }

    /**
     * The last clip is marked for removal by the first delete press.
     */
    public boolean isClipSelected() {
        return clipSelected;
    }

    public void setClipSelected(boolean clipSelected) {
        this.clipSelected = clipSelected;
    }

    /**
     * The recorded time, in ms, at which the current clip started or resumed.
     */
    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    /**
     * The recorded time, in ms, of the frame just drawn; the part after the resume counts as
     * pending until the clip stops.
     */
    public void setPresentationTime(long presentationTime) {
        // With a resume at 4000 and a frame at 5500, 1500 ms count as pending.
        pendingDuration = presentationTime - resumeTime;
    }

    public void removeLastClip() {
        // Removing the only clip leaves an empty list, on which getCurrentClip then fails.
        clips.remove(clips.size() - 1);
    }

    public void resetSession() {
        File outDir = MediaFileUtils.getCacheDir();
        long srcTime = System.currentTimeMillis();
        // All five names share one millisecond timestamp, which ties the files of a session
        // together.
        outputFile = new File(outDir, "soda_video_" + srcTime + ".mp4");
        tempFile = new File(outDir, "fv.temp." + srcTime + ".mp4");
        watermarkFile = new File(outDir, "fv.temp._watermark_" + srcTime + ".dat");
        pcmFile = new File(outDir, "fv.temp." + srcTime + ".pcm");
        aacFile = new File(outDir, "fv.temp." + srcTime + ".aac");

        clips.clear();
        // One fresh clip, so getCurrentClip has a target from the start; its constructor requests
        // new temporary files.
        clips.add(new Clip());

        stopRequested = false;
        pausedDuration = 0;
        pauseStartTime = 0;
        startTime = 0;
        hasFrames = false;
        finished = false;
        // pendingDuration, orientation and videoSize are not reset here.
        state = RecordState.IDLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.outputFile);
        dest.writeSerializable(this.tempFile);
        dest.writeSerializable(this.watermarkFile);
        dest.writeSerializable(this.pcmFile);
        dest.writeSerializable(this.aacFile);
        dest.writeLong(this.startTime);
        dest.writeLong(this.pauseStartTime);
        dest.writeLong(this.pausedDuration);
        dest.writeLong(this.pauseTime);
        // Stored as the enum ordinal, so reordering RecordState changes what existing parcels
        // decode to.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeSerializable(this.videoSize);
        // Read back with Clip.CREATOR in the Parcel constructor.
        dest.writeTypedList(this.clips);
        dest.writeByte(stopRequested ? (byte) 1 : (byte) 0);
        dest.writeLong(this.pendingDuration);
        dest.writeInt(this.orientation);
        dest.writeByte(this.hasFrames ? (byte) 1 : 0);
        dest.writeByte(this.clipSelected ? (byte) 1 : 0);
        dest.writeLong(this.resumeTime);
        dest.writeByte(this.finished ? (byte) 1 : 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any change to one must be
     * mirrored in the other.
     */
    protected VideoModel(Parcel in) {
        this.outputFile = (File) in.readSerializable();
        this.tempFile = (File) in.readSerializable();
        this.watermarkFile = (File) in.readSerializable();
        this.pcmFile = (File) in.readSerializable();
        this.aacFile = (File) in.readSerializable();
        this.startTime = in.readLong();
        this.pauseStartTime = in.readLong();
        this.pausedDuration = in.readLong();
        this.pauseTime = in.readLong();
        int tmpState = in.readInt();
        // Maps the stored ordinal back through values(); -1 restores a null state.
        this.state = tmpState == -1 ? null : RecordState.values()[tmpState];
        this.videoSize = (Size) in.readSerializable();
        this.clips = in.createTypedArrayList(Clip.CREATOR);
        this.stopRequested = in.readByte() != 0;
        this.pendingDuration = in.readLong();
        this.orientation = in.readInt();
        this.hasFrames = in.readByte() != 0;
        this.clipSelected = in.readByte() != 0;
        this.resumeTime = in.readLong();
        this.finished = in.readByte() != 0;
    }

    public List<Clip> getClips() {
        return clips;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setStartTime(long startTime) {
        AppConstants.videoLogger.debug("video start Time: "+startTime);
        this.startTime = startTime;
        this.pausedDuration = 0;
    }

    public RecordState getState() {
        return state;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public void setHasFrames(boolean hasFrames) {
        this.hasFrames = hasFrames;
    }


    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setState(RecordState state) {
        this.state = state;
    }

    public void setVideoSize(Size videoSize) {
        // Copies width and height into this model's own Size, so later changes to the argument do
        // not reach it.
        int width = videoSize.width;
        int height = videoSize.height;
        this.videoSize.width = width;
        this.videoSize.height = height;
    }

    /**
     * Same sum as getTotalDuration but never includes pending time.
     */
    public long getClipDurationSum() {
        long totalDurationMs = 0;
        for (Clip clip : clips) {
            totalDurationMs += clip.durationMs;
        }
        return totalDurationMs;
    }

    public File getAacFile() {
        return aacFile;
    }

    /**
     * One recorded segment with its own temporary video and PCM audio files.
     */
    public static class Clip implements Parcelable {
        File videoFile;
        File audioFile;
        long durationMs;
        boolean finished;

        Clip() {
            videoFile = TempFileUtils.createTempFile(".mp4");
            audioFile = TempFileUtils.createTempFile(".pcm");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this.videoFile);
            dest.writeSerializable(this.audioFile);
            dest.writeLong(this.durationMs);
            dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        }

        /**
         * Same field order as writeToParcel above.
         */
        protected Clip(Parcel in) {
            this.videoFile = (File) in.readSerializable();
            this.audioFile = (File) in.readSerializable();
            this.durationMs = in.readLong();
            this.finished = in.readByte() != 0;
        }

        public static final Creator<Clip> CREATOR = new Creator<Clip>() {
            @Override
            public Clip createFromParcel(Parcel source) {
                return new Clip(source);
            }

            @Override
            public Clip[] newArray(int size) {
                return new Clip[size];
            }
        };
    }
}
