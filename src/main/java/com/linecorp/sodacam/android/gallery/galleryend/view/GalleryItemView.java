/*
 * Renders one gallery page as either a zoomable photo or a video with a thumbnail and play and
 * pause buttons. The owner constructs it, then calls bindImage or bindVideo. bindVideo creates the
 * VideoPlayer and the TextureView surface listener that the click handlers, pausePlayback and
 * resetPlayer rely on. Playing a video hands the surface to the player and hides the thumbnail 300
 * ms later; the player listener then hides the buttons, and on end or error returns the page to
 * its thumbnail and leaves full mode. bindVideo sizes the views via fitToScreen from the loaded
 * thumbnail's dimensions, and taps toggle the view model's shared fullMode.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.linecorp.sodacam.android.gallery.galleryend.model.GalleryViewModel;
import com.linecorp.sodacam.android.gallery.galleryend.widget.PinchImageView;
import com.linecorp.sodacam.android.infra.config.GlideModuleConfig;
import com.linecorp.sodacam.android.utils.ActionDialog;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.ScreenUtils;
import unnamed.GalleryViewFragment;
import unnamed.GalleryItem;
import unnamed.PlayerState;
import unnamed.VideoPlayer;

public class GalleryItemView {
    /**
     * Passed to the photo view in bindImage; video pages don't use it.
     */
    private PinchImageView.OnScaleChangeListener zoomListener;

    public PinchImageView imageView;
    private TextureView videoView;
    public ImageView playButton;
    public ImageView pauseButton;

    public View bgView;
    /**
     * Wraps the TextureView's SurfaceTexture while it exists. It is null before the texture is
     * available and after it is destroyed, and playback only starts while it is set.
     */
    private Surface surface;
    private Context context;
    private Activity activity;
    private View itemView;
    private int position;
    private GalleryItem galleryItem;
    /**
     * Source of the video, used both as the Glide model for the thumbnail and as the player's data
     * source.
     */
    private String sceneTag;
    /**
     * Size of the loaded thumbnail, 0 until Glide delivers it; updateSize falls back to a 4:3
     * screen-width size while either value is 0.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private VideoPlayer player;
    private GalleryViewModel viewModel;
    /**
     * The pending delayed thumbnail visibility change, kept so a newer change or a pause can
     * cancel it.
     */
    private Runnable hideRunnable;

    GalleryItemView(Activity activity, View itemView, GalleryItem galleryItem, int position,
                    PinchImageView.OnScaleChangeListener zoomListener) {
        this.itemView = itemView;
        bgView = itemView.findViewById(R.id.gallery_view_pager_item_bg_view);
        imageView = itemView.findViewById(R.id.gallery_view_pager_item_image_view);
        playButton = itemView.findViewById(R.id.gallery_view_pager_item_video_play_btn);
        pauseButton = itemView.findViewById(R.id.gallery_view_pager_item_video_pause_btn);
        videoView = itemView.findViewById(R.id.gallery_view_pager_item_video_view);

        this.galleryItem = galleryItem;
        this.zoomListener = zoomListener;
        this.position = position;
        context = itemView.getContext();
        this.activity = activity;
    }

    /**
     * Shared by the video surface and the play button, which are told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.gallery_view_pager_item_video_view) {
                // Tapping the video while it is paused or stopped toggles full mode and logs the
                // new state; tapping while it plays only pauses it, via pausePlayback below.
                if (player.isPaused() || !player.isPlaying()) {
                    viewModel.toggleFullMode();
                    AnalyticsTracker.logEvent("photo", "touch",
                            viewModel.fullMode.getValue() ? "toFullMode" : "fromFullMode", null);
                }
                pausePlayback();
            } else if (v.getId() == R.id.gallery_view_pager_item_video_play_btn) {
                // A paused player resumes in place; otherwise a fresh playback starts from the
                // beginning.
                if (player.isPaused()) {
                    player.resume();
                } else {
                    // Needs the surface from onSurfaceTextureAvailable; without it nothing plays,
                    // though full mode below still changes.
                    if (surface != null) {
                        playButton.setVisibility(View.GONE);
                        // Releases any earlier player state before reconfiguring; the player's
                        // OPENED state later triggers start(0).
                        resetPlayer();
                        itemView.setKeepScreenOn(true);
                        player.setSurface(surface);
                        player.setDataSource(sceneTag);
                        player.setListener(playerListener);

                        // The thumbnail stays up for 300 ms before hiding, keeping the surface
                        // covered while the player opens.
                        setImageVisibility(false, true);
                    }

                    // Playback enters full mode unless share mode is on, in which case full mode
                    // is forced off.
                    if (viewModel.isShareMode()) {
                        viewModel.fullMode.onNext(false);
                    } else {
                        viewModel.fullMode.onNext(true);
                    }
                }
            }
        }
    };

    /**
     * After playback stops, shows the end-of-video icon on the play button and lets the screen
     * sleep again; photo items and a null item are left alone.
     */
    private void showEndState() {
        if(galleryItem == null) {
            return;
        }
        if (galleryItem.isVideo()) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.end_btn_video);
            itemView.setKeepScreenOn(false);
        }
    }

    /**
     * Stops and releases the player and shows the thumbnail again immediately. Does nothing before
     * bindVideo has created a player.
     */
    public void resetPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            setImageVisibility(true, false);
        }
    }

    private VideoPlayer.Listener playerListener = new VideoPlayer.Listener() {

        @Override
        public void onStateChanged(PlayerState playerState) {
            // STARTED and OPENED both hide the buttons; OPENED also starts playback from position
            // 0, so setDataSource leads straight into playing.
            if (playerState == PlayerState.STARTED) {
                ((View) pauseButton).setVisibility(View.GONE);
                ((View) playButton).setVisibility(View.GONE);

            } else if (playerState == PlayerState.OPENED) {
                player.start(0);
                ((View) pauseButton).setVisibility(View.GONE);
                ((View) playButton).setVisibility(View.GONE);

            } else if (playerState == PlayerState.END) {
                // On END the player is released, the thumbnail is shown, full mode is left and the
                // end icon is displayed.
                resetPlayer();
                viewModel.fullMode.onNext(false);
                showEndState();
            }
        }

        @Override
        public void onError() {
            // On error the page leaves full mode and shows the thumbnail, video view and play
            // button. A non-cancelable dialog with only an OK button then reports the video as
            // unsupported.
            viewModel.fullMode.onNext(false);

            ((View) playButton).setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);

            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(activity);
            builder.setMessageRes(R.string.videoend_alert_video_not_supported_video);
            builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setCancelable(false);
            builder.create();
        }

        @Override
        public void onVideoSizeChanged(int inputWidth, int inputHeight, int rotation, float pixelRatio) {
            if (videoView == null) {
                return;
            }

            float itemWidth = videoView.getWidth();
            float itemHeight = videoView.getHeight();

            float pivotX = itemWidth / 2;
            float pivotY = itemHeight / 2;

            Matrix matrix = new Matrix();
            // Rotates the frame about the view's center by the reported rotation. For 90 or 270,
            // the rotated content has the view's width and height swapped, so x is scaled by
            // width/height and y by height/width. For a 1080x1920 view, ratio is 1.778, so x
            // scales by 0.5625 and y by 1.778.
            matrix.postRotate(rotation, pivotX, pivotY);
            if (rotation == 90 || rotation == 270) {
                // Swap the view's aspect ratio for rotated videos
                float ratio = itemHeight / itemWidth;
                matrix.postScale(1.0f / ratio, ratio, pivotX, pivotY);
            }
            videoView.setTransform(matrix);
        }
    };

    /**
     * Hides both buttons, then shows play when show is true or pause otherwise, so at most one is
     * visible.
     */
    final void showPlayButton(boolean show) {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        if (show) { // show play button
            playButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while the player is active: it stops the player, releases it through resetPlayer
     * and shows the end state.
     */
    public void stopVideo() {
        if (player != null && player.isActive()) {
            player.stop();
            resetPlayer();
            showEndState();
        }
    }

    /**
     * Sizes the views from the known thumbnail size. While that size is unknown it uses a
     * screen-width 4:3 box, e.g. 1080x1440 on a 1080-wide screen.
     */
    public void updateSize() {
        if(bitmapWidth == 0 || bitmapHeight == 0) {
            fitToScreen(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 4/3);
            return;
        }
        fitToScreen(bitmapWidth, bitmapHeight);
    }

    /**
     * Fades the page background to black over 200 ms on entering full mode and back to white over
     * 100 ms on leaving, the same timings as the bar's fades in GalleryBottomBar2.
     */
    public void animateBackgroundColor() {
        if (viewModel.fullMode.getValue()) {
            imageView.clearAnimation();
            ValueAnimator colorAnimation = new ValueAnimator();
            colorAnimation.setIntValues(Color.WHITE, Color.BLACK);
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.addUpdateListener((anim) -> {
                imageView.setBackgroundColor((Integer) anim.getAnimatedValue());
                bgView.setBackgroundColor((Integer) anim.getAnimatedValue());
            });
            colorAnimation.setDuration(200);
            colorAnimation.start();
        } else {
            imageView.clearAnimation();
            ValueAnimator colorAnimation = new ValueAnimator();
            colorAnimation.setIntValues(Color.BLACK, Color.WHITE);
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.addUpdateListener((anim) -> {
                imageView.setBackgroundColor((Integer) anim.getAnimatedValue());
                bgView.setBackgroundColor((Integer) anim.getAnimatedValue());
            });
            colorAnimation.setDuration(100);
            colorAnimation.start();
        }
    }

    /**
     * Requires bindVideo to have created the player. The pause button is shown briefly and swapped
     * for the play button 300 ms later. Any pending thumbnail hide is cancelled so the thumbnail
     * stays visible while paused.
     */
    public void pausePlayback() {
        if (player.isPlaying()) {
            player.pause();
            showPlayButton(false);
            playButton.postDelayed(new ShowButtonsTask(this), 300);

            BackgroundTask.handler.removeCallbacks(hideRunnable);
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Sets up a video page: creates the player, loads the thumbnail, listens for the texture
     * surface and shows the play button. It must run before any playback, pause or click handling,
     * which all use the player it creates.
     */
    public void bindVideo(final GalleryViewModel viewModel, String sceneTag) {
        this.viewModel = viewModel;
        this.sceneTag = sceneTag;

        player = new VideoPlayer(context);
        // Loads the video source as a bitmap into the photo view, which serves as the video's
        // thumbnail. A 10%-size thumbnail loads first; the image is untransformed, capped at the
        // configured maximum size and not disk-cached.
        viewModel.glide.asBitmap()
                .load(sceneTag)
                .thumbnail(0.1f)
                .apply(
                        new RequestOptions()
                                .dontTransform()
                                .override(GlideModuleConfig.getMaxWidth(), GlideModuleConfig.getMaxHeight())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .error(R.drawable.loading_img_fail)
                )
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = (Bitmap) resource;

                        // Records the thumbnail size for updateSize; in share mode the views keep
                        // their current size.
                        imageView.setClickable(true);
                        bitmapWidth = bitmap.getWidth();
                        bitmapHeight = bitmap.getHeight();

                        if (!viewModel.isShareMode()) {
                            fitToScreen(bitmap.getWidth(), bitmap.getHeight());
                        }

                        // Flags the fragment's zoom animation as running when the loaded model
                        // matches the current item's displayName, ignoring case.
                        if (viewModel.needToZoomAnimation) {
                            if(viewModel.getCurrentGalleryItem().displayName.equalsIgnoreCase((String)model)) {
                                GalleryViewFragment.zoomAnimationRunning = true;
                            }
                        }
                        // Returning false lets Glide still set the bitmap into the image view.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target,
                                     boolean isFirstResource) {
                        // On failure the error image is centered and the page stops taking taps. A
                        // 4:3 screen-width size is stored and applied, e.g. 1080x1440.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setClickable(false);
                        bitmapWidth = ScreenUtils.getScreenWidth();
                        bitmapHeight = ScreenUtils.getScreenWidth() * 4/3;
                        fitToScreen(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 4/3);

                        return false;
                    }
                }).into(imageView);

        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Wraps the texture so the player can render into it, and sizes the views now that
                // the surface exists.
                GalleryItemView.this.surface = new Surface(surface);
                updateSize();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                    int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Drops the wrapper and stops the player, so a later play tap finds no surface and
                // starts nothing until the texture returns.
                if (GalleryItemView.this.surface != null) {
                    GalleryItemView.this.surface.release();
                    GalleryItemView.this.surface = null;
                }

                resetPlayer();
                // Returning true lets the TextureView release the SurfaceTexture itself. Only the
                // wrapping Surface and the player are released here.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // The thumbnail shows at once, with the video view visible beneath it and the play button
        // up.
        setImageVisibility(true, false);

        videoView.setOnClickListener(clickListener);
        // Tags the image view with this page's position and source.
        imageView.setTag(R.id.position_tag, position);
        playButton.setOnClickListener(clickListener);
        imageView.setTag(R.id.scene_tag, sceneTag);

        videoView.setVisibility(View.VISIBLE);
        showPlayButton(true);
    }

    /**
     * Zoom mode applies only to photos; video pages ignore the call.
     */
    public void setImageZoom(boolean isZoomMode) {
        if (galleryItem.isVideo()) {
            return;
        }

        imageView.setZoomMode(isZoomMode);
    }

    /**
     * Sets the full-mode or normal background at once, without the fade of animateBackgroundColor.
     */
    public void updateBackgroundColor() {
        if (viewModel.fullMode.getValue()) {
            imageView.setBackgroundColor(Color.BLACK);
            bgView.setBackgroundColor(Color.BLACK);
        } else {
            imageView.setBackgroundColor(Color.WHITE);
            bgView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Gives the video and image views the same size by editing their existing layout params in
     * place.
     */
    public void setViewSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;

        layoutParams = imageView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
    }

    /**
     * Video pages apply the given zoom mode to their thumbnail view, while photos are forced out
     * of zoom mode.
     */
    public void setImageVisibleForZoom(boolean isZoomMode) {
        if (galleryItem == null) {
            return;
        }

        if (galleryItem.isVideo()) {
            imageView.setZoomMode(isZoomMode);
        } else {
            imageView.setZoomMode(false);
        }
    }

    /**
     * Sets up a photo page: loads the uri into the zoomable view, attaches the zoom listener and
     * hides the video view and play button. No player is created.
     */
    public void bindImage(final GalleryViewModel viewModel, Uri videoUri) {
        this.viewModel = viewModel;

        viewModel.glide
                .load(videoUri)
                .apply(
                        new RequestOptions()
                                .override(GlideModuleConfig.getMaxWidth(), GlideModuleConfig.getMaxHeight())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .error(R.drawable.loading_img_fail)
                )
                .thumbnail(0.1f)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;

                        // Flags the zoom animation as running when the loaded uri's path matches
                        // the current item's path, ignoring case; other loads leave the flag
                        // unchanged.
                        if (viewModel.needToZoomAnimation) {
                            Uri uri = (Uri)model;
                            if(uri != null && viewModel.getCurrentGalleryItem() != null) {
                                GalleryItem item = viewModel.getCurrentGalleryItem();
                                if(item != null) {
                                    if(item.uri != null && item.uri.getPath().equalsIgnoreCase(uri.getPath())) {
                                        GalleryViewFragment.zoomAnimationRunning = true;
                                    }
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);

        imageView.setTag(R.id.position_tag, position);
        imageView.setZoomListener(zoomListener);
        videoView.setVisibility(View.GONE);
        ((View) imageView).setVisibility(View.VISIBLE);
        ((View) playButton).setVisibility(View.GONE);
    }

    /**
     * With waitForTextureReady, the change is deferred 300 ms on BackgroundTask.handler and
     * replaces any still-pending change; otherwise it applies at once.
     */
    private void setImageVisibility(boolean visible, boolean waitForTextureReady) {
        if (waitForTextureReady) {
            BackgroundTask.handler.removeCallbacks(hideRunnable);
            hideRunnable = () -> {
                imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
            };

            BackgroundTask.handler.postDelayed(hideRunnable, 300);
        } else {
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fits the views to the screen width, scaling height by the image's aspect ratio, then shrinks
     * both if that exceeds the usable height. On a 1080x1800 area, 3000x4000 gives 1080x1440.
     * 1000x3000 gives a height of 3240, so width becomes 1800/3240*1080 = 600 and the size is
     * 600x1800.
     */
    public void fitToScreen(int width, int height) {
        int maxWidth = ScreenUtils.getScreenWidth();
        int maxHeight = ScreenUtils.getUsableHeight();
        int imageWidth = width;
        int imageHeight = height;
        int viewWidth = maxWidth;
        int viewHeight = (int) ((float) maxWidth / imageWidth * imageHeight);

        if (viewHeight > maxHeight) {
            viewWidth = (int) ((float) maxHeight / viewHeight * maxWidth);
            viewHeight = maxHeight;
        }

        setViewSize(viewWidth, viewHeight);
    }
}
