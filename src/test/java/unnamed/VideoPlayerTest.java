/*
 * Robolectric tests of VideoPlayer on ShadowMediaPlayer. Each test first registers, for its path,
 * either media info (MediaInfo takes the duration and the preparation delay in milliseconds) or an
 * exception. It then calls setDataSource and, where needed, idles the main looper so the shadow's
 * queued preparation and completion run. The tests cover the OPENED to END life cycle with pause
 * and resume, a seek asked for before opening, and an unreadable file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The gallery's video playback, driven by Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTest {

    @Test
    public void opensPlaysPausesAndEnds() {
        String path = "/sdcard/DCIM/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        List<PlayerState> states = new ArrayList<>();
        // Records every state in order, and starts playback when OPENED arrives, so the test needs
        // no separate start call.
        player.setListener(new VideoPlayer.Listener() {
            @Override
            public void onStateChanged(PlayerState state) {
                states.add(state);
                // as the gallery page does: start once opened
                if (state == PlayerState.OPENED) {
                    player.start(0);
                }
            }
        });

        player.setDataSource(path);
        // Runs the queued prepare callback: OPENED is reported, and the listener's start(0) makes
        // the player play.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        player.pause();
        assertTrue(player.isPaused());
        player.resume();
        // 1500 ms of looper time exceeds the 1000 ms clip, so playback reaches completion and END
        // becomes the last recorded state.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);

        assertEquals(PlayerState.END, states.get(states.size() - 1));
        assertTrue(states.contains(PlayerState.OPENED));
        assertTrue(states.contains(PlayerState.PAUSED));
        player.release();
        // After release the player is no longer active.
        assertFalse(player.isActive());
    }

    @Test
    public void aPositionAskedForBeforeOpeningStartsPlayback() {
        String path = "/sdcard/DCIM/edit.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());

        player.setDataSource(path);
        player.seekTo(2000);
        // The seek is only remembered until preparation runs, so nothing plays yet.
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();

        // Preparing applies the remembered 2000 ms position and starts playback, although no
        // listener called start.
        assertTrue(player.isPlaying());
    }

    @Test
    public void anUnreadableFileReportsAnError() {
        String path = "/sdcard/DCIM/broken.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new java.io.IOException("unreadable"));
        VideoPlayer player = new VideoPlayer(RuntimeEnvironment.getApplication());
        // An array holds the flag because the anonymous listener can only capture an effectively
        // final local.
        boolean[] failed = new boolean[1];
        player.setListener(new VideoPlayer.Listener() {
            @Override
            public void onError() {
                failed[0] = true;
            }
        });

        player.setDataSource(path);

        // The failure comes during setDataSource itself, so no looper idling is needed before the
        // check.
        assertTrue(failed[0]);
        assertFalse(player.isActive());
    }
}
