package unnamed;

import android.media.MediaFormat;
import android.media.MediaMuxer;

/**
 * The video side of a recording, as VideoTrack reports it to VideoRecorder.
 */
public class VideoEncoder {
    public interface Callback {
        /**
         * The encoder's output format is known: the track is added to the muxer; returns its index.
         */
        int onAddTrack(MediaFormat newFormat, MediaMuxer muxer);

        /**
         * The last frame is written.
         */
        void onFinished();

        void onStarted();

        void onPaused();
    }
}
