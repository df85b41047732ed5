/*
 * A RelativeLayout that plays one video URI into an inflated TextureView with ExoPlayer and sizes
 * that view against its container. prepare builds the player on its first call with a usable
 * source and starts playback; pause only clears play-when-ready; release frees the player so a
 * later prepare builds a fresh one. The loop and audio settings are read only while the player is
 * built, so they must be set before prepare. Video size arrives through AVFVideoListener, which
 * writes the package-private video fields and calls updateLayout, and setCropX then shifts the
 * view sideways. Playback state goes out through a PlaybackListener.
 */
package com.linecorp.sodacam.android.splash;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppConfig2;

public class AVFMediaPlayer extends RelativeLayout implements Player.EventListener {
    /**
     * Counts players across all instances: it goes up when prepare builds one and down when
     * release frees one.
     */
    private static AtomicInteger instanceCount = new AtomicInteger();

    private final FrameLayout container;
    private final TextureView textureView;
    private final BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    private Uri dataSource = Uri.EMPTY;

    /**
     * Null until prepare finds a usable data source, and null again after release; each playback
     * method checks for null and falls back to a no-op or a zero or idle result.
     */
    private SimpleExoPlayer player;
    private boolean loop = true;
    private float rotation = 0;
    private boolean playAudio = true;
    private int scaleType = SCALE_TYPE_CENTER_CROP;
    /**
     * Package-private so that AVFVideoListener can write the decoded frame size and the unapplied
     * rotation degrees before it calls updateLayout.
     */
    int videoWidth = 0;
    int videoHeight = 0;
    int videoRotation = 0;

    /**
     * Frame size after both rotations, set by updateLayout. isCropping compares these two, so
     * cropping stays off while both are still 0 before the first size callback.
     */
    private int displayWidth;
    private int displayHeight;
    /**
     * Horizontal translation in pixels for the texture view, kept by setCropX within plus or minus
     * the width that can be cropped.
     */
    private float cropX;
    private boolean playWhenReady = false;

    private PlaybackListener playbackListener;

    /**
     * Scale modes for updateLayout: center crop covers the container on both axes, fit center
     * matches the container width, and center crop x matches the container height and is the only
     * mode that enables setCropX.
     */
    public static final int SCALE_TYPE_CENTER_CROP = 0;
    public static final int SCALE_TYPE_FIT_CENTER = 1;
    public static final int SCALE_TYPE_CENTER_CROP_X = 2;

    public AVFMediaPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The layout is inflated without a parent and then added, so its root becomes a child of
        // this view and the two lookups below search that tree.
        View view = RelativeLayout.inflate(context, R.layout.media_player, null);
        addView(view);

        container = findViewById(R.id.frameLayout);
        textureView = findViewById(R.id.textureView);
    }

    public void prepare() {
        playWhenReady = true;

        // Uri.EMPTY is compared by reference, so only the default value counts as unset here; a
        // null source also skips the build.
        if (dataSource != null && dataSource != Uri.EMPTY) {
            if (player == null) {
                final int ref = instanceCount.incrementAndGet();
                String prepareCount = "PREPARE_COUNT:" + ref;
                String prepareURI = "PREPARE_URI: " + dataSource.toString();

                Context context = getContext();
                String userAgent = Util.getUserAgent(getContext(), AppConfig2.flavor.name());
                DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                DefaultLoadControl loadControl = new DefaultLoadControl();

                BaseMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(dataSource));
                // The looping wrapper repeats the source without end. loop is read only here, so
                // calling setLoop on an existing player has no effect until release and a new
                // prepare.
                if (loop) {
                    mediaSource = new LoopingMediaSource(mediaSource);
                }

                // The renderer factory decides once whether an audio renderer exists, which is why
                // setPlayAudio must come before the build.
                DefaultRenderersFactory rendererFactory = new PlayAudioRenderersFactory(getContext(), playAudio);
                this.player = new SimpleExoPlayer.Builder(context, rendererFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).setBandwidthMeter(bandwidthMeter).build();
                // AVFVideoListener is attached here, and its size callback is what drives
                // updateLayout.
                player.prepare(mediaSource);
                player.addListener(this);
                player.addVideoListener(new AVFVideoListener(AVFMediaPlayer.this));
                player.setVideoTextureView(textureView);
            }
        }
        // Without a source no player is built, and nothing plays.
        if (player == null) {
            return;
        }
        // This runs on every prepare, so calling prepare again after pause resumes the existing
        // player rather than building a new one.
        player.setPlayWhenReady(playWhenReady);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            final int ref = instanceCount.decrementAndGet();
            String releaseCount = "RELEASE_COUNT:" + ref;
        }
    }

    /**
     * Sizes the texture view from the frame size, the decoder's unapplied rotation and the view
     * rotation, scaled per scaleType. Example for center crop: a 1280x720 frame in a 1080x1920
     * container gives scale max(0.84375, 2.6667) = 2.6667 and a 3413x1920 view; fit center gives
     * 0.84375 and a 1080x607 view.
     */
    public void updateLayout() {
        int width = videoWidth;
        int height = videoHeight;
        // A quarter-turn rotation left to the view swaps the frame to its displayed orientation.
        if (videoRotation == 90 || videoRotation == 270) {
            width = videoHeight;
            height = videoWidth;
        }

        // A quarter-turn view rotation also swaps the axes that are compared against the
        // container.
        if (rotation == 90 || rotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }

        displayWidth = width;
        displayHeight = height;

        float scale = 1;
        // The container size is 0 before its first layout pass, which makes every scale 0.
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        switch (scaleType) {
            case SCALE_TYPE_FIT_CENTER:
                scale = (float) containerWidth / width;
                break;
            case SCALE_TYPE_CENTER_CROP_X:
                scale = (float) containerHeight / height;
                break;
            case SCALE_TYPE_CENTER_CROP:
                scale = Math.max((float) containerWidth / width, (float) containerHeight / height);
                break;
        }
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);

        // The axes are swapped back because layout params describe the view before setRotation
        // turns it, so the rotated view shows the scaled size on screen.
        if (rotation == 90 || rotation == 270) {
            int temp = scaledWidth;
            scaledWidth = scaledHeight;
            scaledHeight = temp;
        }

        textureView.setRotation(rotation);

        // The layout params are reassigned only when the size changes, which avoids a relayout
        // request on every call.
        if (params.width != scaledWidth || params.height != scaledHeight) {
            params.width = scaledWidth;
            params.height = scaledHeight;
            textureView.setLayoutParams(params);
        }
        // The translation is set again on every call, so the crop offset stays in place through
        // size changes.
        textureView.setTranslationX(cropX);
    }


    public float getCropX() {
        return cropX;
    }

    public Uri getDataSource() {
        return dataSource;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public int getPlaybackStatus() {
        return player == null ? Player.STATE_IDLE : player.getPlaybackState();
    }

    public long getPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Clamps the offset to half of the width left over beyond a 9:16 slice of the view's height,
     * and keeps its sign. The call is ignored unless isCropping is true. Example: a 3413x1920 view
     * gives (3413 - 1080) / 2 = 1166.5, so -2000 becomes -1166.5.
     */
    public void setCropX(float cropX) {
        if (isCropping()) {
            float availableCropX = (textureView.getWidth() - (textureView.getHeight() * 9f / 16f)) / 2f;
            float newCropX = Math.min(Math.abs(cropX), availableCropX);
            this.cropX = cropX < 0 ? -newCropX : newCropX;
            updateLayout();
        }
    }

    /**
     * An equal URI is ignored. A different URI is only stored and is used the next time prepare
     * builds a player, so an existing player keeps the old source until release.
     */
    public void setDataSource(Uri dataSource) {
        if (this.dataSource != null && this.dataSource.equals(dataSource)) {
            return;
        }

        this.dataSource = dataSource;
    }

    public void setListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Changes the volume only on an existing player that was built with audio. Before prepare, or
     * with audio off, the call does nothing and the value is not kept for later.
     */
    public void setMute(boolean mute) {
        if (player == null) {
            return;
        }

        if (playAudio) {
            if (mute) {
                player.setVolume(0);
            } else {
                player.setVolume(1);
            }
        }
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }

    /**
     * Stored in degrees and applied on the next updateLayout; only 90 and 270 swap the axes there.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Maps ExoPlayer states to listener callbacks. The buffering and ready states cast the
     * listener to NoOpPlaybackListener, so a listener that receives those states must extend it,
     * while the ended state needs only PlaybackListener.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_ENDED: {
                if (playbackListener != null) {
                    playbackListener.onEnded();
                }
                break;
            }
            case Player.STATE_BUFFERING: {
                if (playbackListener != null) {
                    ((NoOpPlaybackListener) playbackListener).onBuffering();
                }
                break;
            }
            case Player.STATE_READY: {
                if (playbackListener != null) {
                    ((NoOpPlaybackListener) playbackListener).onReady();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The reason code is dropped, so the listener sees every kind of discontinuity as the same
     * call.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        if (playbackListener != null) {
            playbackListener.onPositionDiscontinuity();
        }
    }

    /**
     * True only in center crop x mode when the displayed frame is wider than it is tall.
     */
    public boolean isCropping() {
        return scaleType == SCALE_TYPE_CENTER_CROP_X && displayHeight < displayWidth;
    }

    public void pause() {
        playWhenReady = false;
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(playWhenReady);
    }


    public interface PlaybackListener {
        void onPositionDiscontinuity();

        void onEnded();
    }

    /**
     * Adds optional buffering and ready callbacks that do nothing by default; subclasses still
     * have to supply onEnded and onPositionDiscontinuity.
     */
    public static abstract class NoOpPlaybackListener implements PlaybackListener {
        public void onBuffering() {
        }

        public void onReady() {
        }
    }

    @Override
    public void onLoadingChanged(boolean b) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }


    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object o, int i) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }


    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }


    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
    }

    /**
     * Always builds video renderers, and adds audio renderers only when playAudio is set. No text
     * or metadata renderers are created, so with audio off the audio track is not decoded at all.
     */
    private static class PlayAudioRenderersFactory extends DefaultRenderersFactory {

        private final Context context;
        private final boolean playAudio;

        public PlayAudioRenderersFactory(Context context, boolean playAudio) {
            super(context);
            this.context = context;
            this.playAudio = playAudio;
        }


        @Override
        public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener,
                            TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {


            ArrayList<Renderer> renderersList = new ArrayList<>();
            // 5000 is the allowed video joining time in milliseconds, and 0 turns extension
            // renderers off.
            buildVideoRenderers(context, 0, MediaCodecSelector.DEFAULT, false, eventHandler, videoRendererEventListener, 5000, renderersList);

            if (playAudio) {
                buildAudioRenderers(context, 0, MediaCodecSelector.DEFAULT, false, buildAudioSink(context, false, false, false), eventHandler, audioRendererEventListener, renderersList);
            }

            Renderer[] renderers = new Renderer[renderersList.size()];
            renderers = renderersList.toArray(renderers);
            return renderers;
        }
    }
}
