package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Plays one video file into a Surface, over MediaPlayer. setDataSource opens the file; once it is
 * OPENED the listener may start it, or a position asked for with seekTo before then starts it.
 * The end of the file reports END. release frees the MediaPlayer; the next setDataSource makes a
 * new one.
 */
public class VideoPlayer {
    private static final Logger LOG = LoggerHolder.GALLERY;

    public interface Listener {
        default void onStateChanged(PlayerState state) {
        }

        default void onError() {
        }

        /**
         * rotation is the clockwise rotation in degrees stored in the file.
         */
        default void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio) {
        }

        default void onFrameRendered() {
        }
    }

    private final Context context;
    private MediaPlayer player;
    private Surface surface;
    private Listener listener;
    private PlayerState state = PlayerState.IDLE;
    private String path;
    private int pendingStartMs = -1;

    public VideoPlayer(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /**
     * Opens the file; OPENED follows once it is ready, or onError.
     */
    public void setDataSource(String path) {
        release();
        this.path = path;
        pendingStartMs = -1;
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            setState(PlayerState.OPENED);
            if (pendingStartMs >= 0 && state == PlayerState.OPENED) {
                start(pendingStartMs);
            }
        });
        player.setOnCompletionListener(mp -> setState(PlayerState.END));
        player.setOnErrorListener((mp, what, extra) -> {
            LOG.warn("video error " + what + "/" + extra);
            setState(PlayerState.IDLE);
            if (listener != null) {
                listener.onError();
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) {
                listener.onVideoSizeChanged(width, height, readRotation(), 1.0f);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && listener != null) {
                listener.onFrameRendered();
            }
            return false;
        });
        try {
            player.setDataSource(path);
            setState(PlayerState.OPENING);
            player.prepareAsync();
        } catch (Exception e) {
            LOG.warn(e);
            setState(PlayerState.IDLE);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    private int readRotation() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return rotation == null ? 0 : Integer.parseInt(rotation);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Plays from the position in milliseconds.
     */
    public void start(int positionMs) {
        if (!isActive()) {
            return;
        }
        player.seekTo(positionMs);
        player.start();
        setState(PlayerState.STARTED);
    }

    /**
     * Plays from the position; before the file is open, it starts there once it is.
     */
    public void seekTo(int positionMs) {
        if (state == PlayerState.OPENING || state == PlayerState.IDLE) {
            pendingStartMs = positionMs;
        } else {
            start(positionMs);
        }
    }

    public void replay() {
        start(0);
    }

    public void pause() {
        if (state == PlayerState.STARTED) {
            player.pause();
            setState(PlayerState.PAUSED);
        }
    }

    public void resume() {
        if (state == PlayerState.PAUSED) {
            player.start();
            setState(PlayerState.STARTED);
        }
    }

    public void stop() {
        if (isActive()) {
            player.stop();
            setState(PlayerState.STOPPED);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = PlayerState.IDLE;
    }

    public boolean isPlaying() {
        return state == PlayerState.STARTED;
    }

    public boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    /**
     * Open and not stopped: it can be started, paused or stopped.
     */
    public boolean isActive() {
        return player != null && (state == PlayerState.OPENED || state == PlayerState.STARTED
                || state == PlayerState.PAUSED || state == PlayerState.END);
    }

    /**
     * A file can be opened now: none is being opened.
     */
    public boolean canPlay() {
        return state != PlayerState.OPENING;
    }

    private void setState(PlayerState state) {
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
