/*
 * Shows a banner as two popup windows above an anchor view: a bubble holding a video or an image
 * with optional text, and a separate arrow popup centered on the anchor. showTooltip inflates the
 * layout that matches the banner kind and positions both popups. It records the display time and
 * count through BannerPreference, then arranges an automatic close. Image banners close through a
 * Timer task after the parsed duration in seconds, and video banners close through a playback
 * listener that counts callbacks. dismiss tears everything down on the main thread and clears both
 * popup fields, so isShowing turns false and showTooltip can run again.
 */
package com.linecorp.sodacam.android.camera.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.splash.AVFMediaPlayer;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.snowcorp.sodacn.android.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BannerPreference;
import unnamed.DensityUtils;
import kotlin.text.StringsKt;

public final class PopupTooltipBanner {

    /**
     * Sets the bubble's horizontal placement: RIGHT leaves the offset at zero, so the bubble's
     * left edge lines up with the anchor's left edge, while every other value, LEFT included,
     * centers the bubble over the anchor.
     */
    public enum Direction {
        RIGHT,
        LEFT,
        CENTER
    }

    public interface OnTooltipClickListener {
        void onTooltipClick(@NotNull Banner clickedBanner);
    }

    @NotNull
    private Banner banner;

    @NotNull
    private View parentView;

    /**
     * Local file path for video banners; for image banners it is passed straight to Glide as the
     * load source.
     */
    @NotNull
    private String mediaPath;

    @NotNull
    private Direction alignedDirection;

    @NotNull
    private OnTooltipClickListener onClickListener;

    /**
     * Assigned only after the bubble has been shown, and reset to null by dismiss; isShowing
     * depends on it.
     */
    @Nullable
    private PopupWindow popupWindow;
    @Nullable
    private PopupWindow popupArrow;

    @Nullable
    private AVFMediaPlayer videoView;

    /**
     * Created only on the image path; dismiss cancels it, which stops the timer's background
     * thread.
     */
    @Nullable
    private Timer dismissTimer;

    public PopupTooltipBanner(@NotNull Banner banner,
                       @NotNull View parentView,
                       @NotNull String mediaPath,
                       @NotNull Direction align,
                       @NotNull OnTooltipClickListener onClickListener) {
        this.banner = banner;
        this.parentView = parentView;
        this.mediaPath = mediaPath;
        this.alignedDirection = align;
        this.onClickListener = onClickListener;
    }

    public final void setPopupArrow(@Nullable PopupWindow popupArrow) {
        this.popupArrow = popupArrow;
    }

    @NotNull
    public final Banner getBanner() {
        return banner;
    }

    @NotNull
    public final OnTooltipClickListener getOnClickListener() {
        return onClickListener;
    }

    @Nullable
    public final PopupWindow getPopupArrow() {
        return popupArrow;
    }

    @Nullable
    public final PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Nullable
    public final AVFMediaPlayer getVideoView() {
        return videoView;
    }

    public final boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public final void showTooltip(@NotNull Context context) {
        // Calls made while the bubble is up do nothing, so a second pair of popups is never
        // stacked on the first.
        if (isShowing()) {
            return;
        }

        if (banner.isTooltipVideo()) {
            View popupView;
            if (StringUtils.hasText(banner.getText())) {
                popupView = LayoutInflater.from(context).inflate(R.layout.popup_tooltip_video_banner_with_text, null);
                setBannerText(popupView);
            } else {
                popupView = LayoutInflater.from(context).inflate(R.layout.popup_tooltip_video_banner, null);
            }

            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // measure(0, 0) passes an UNSPECIFIED spec, so the view takes its natural size and the
            // pivot helpers can read its measured width and height before the window is shown.
            popupView.measure(0, 0);
            showPopup(popupWindow, getPivotX(parentView, popupView), getCenterPivotY(parentView, popupView));
            bindClickListener(popupView);
            showArrowPopup(context);
            videoView = popupView.findViewById(R.id.videoView);

            String filePath = mediaPath;
            AVFMediaPlayer mediaPlayer = videoView;

            final File file = new File(filePath);
            // The display is recorded and persisted only when the video file exists; otherwise the
            // popups already on screen are torn down.
            if (file.exists()) {
                banner.setLastDisplayTime(System.currentTimeMillis());
                banner.plusDisplayedCount();

                BannerPreference.getInstance().saveBanner(banner);

                if (mediaPlayer != null) {
                    mediaPlayer.setDataSource(Uri.fromFile(file));
                    mediaPlayer.setVisibility(View.VISIBLE);

                    // Parsed in base 10; a non-numeric value leaves the player with no listener
                    // and unprepared, so this path then sets up no automatic close.
                    Long displayDuration = StringsKt.toLongOrNull(banner.getDisplayDuration(), 10);
                    if (displayDuration != null) {
                        mediaPlayer.setListener(new VideoProgressListener(displayDuration, this, mediaPlayer, file));
                        mediaPlayer.prepare();
                    }
                }
            } else {
                dismiss();
            }
            // dismiss only posts its work, so when this runs on the main thread the assignment
            // lands first and the posted cleanup still finds and closes the bubble.
            this.popupWindow = popupWindow;
        } else {
            View popupView;
            if (StringUtils.hasText(banner.getText())) {
                popupView = LayoutInflater.from(context).inflate(R.layout.popup_tooltip_image_banner_with_text, null);
                setBannerText(popupView);
            } else {
                popupView = LayoutInflater.from(context).inflate(R.layout.popup_tooltip_image_banner, null);
            }

            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupView.measure(0, 0);
            showPopup(popupWindow, getPivotX(parentView, popupView), getCenterPivotY(parentView, popupView));
            bindClickListener(popupView);
            showArrowPopup(context);
            ImageView imageView = popupView.findViewById(R.id.image_view);
            Glide.with(SodaApplication.getAppContext()).load(mediaPath).into(imageView);

            banner.setLastDisplayTime(System.currentTimeMillis());
            banner.plusDisplayedCount();

                BannerPreference.getInstance().saveBanner(banner);

                // dismisses the tooltip once the display duration (in seconds) has passed
                TimerTask timerTask = new TooltipDismissTask(this);
                Timer timer = new Timer();
                this.dismissTimer = timer;

                // For example, "5" schedules the task after 5 * 1000 = 5000 ms, while a value that
                // cannot be parsed closes the tooltip at once.
                Long displayDuration = StringsKt.toLongOrNull(banner.getDisplayDuration(), 10);
                if (displayDuration == null) {
                    dismiss();
                } else {
                    timer.schedule(timerTask, displayDuration * 1000);
                }

                this.popupWindow = popupWindow;
            }
        }

        public final void setPopupWindow(@Nullable PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        /**
         * The arrow is its own window, centered horizontally on the anchor whatever
         * alignedDirection is, and lifted a further 3.5 dp above the spot the vertical formula
         * gives for its own height.
         */
        private final void showArrowPopup (Context context){

            View arrowTooltip = LayoutInflater.from(context).inflate(R.layout.popup_tooltip_arrow, null);
            PopupWindow tooltipArrow = new PopupWindow(arrowTooltip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            arrowTooltip.measure(0, 0);
            showPopup(tooltipArrow, getCenterPivotX(parentView, arrowTooltip), getCenterPivotY(parentView, arrowTooltip) - DensityUtils.dpToPx(3.5f));
            this.popupArrow = tooltipArrow;
        }

        private final void setBannerText (@NotNull View materialTooltip){
            TextView textView = materialTooltip.findViewById(R.id.tooltip_banner_txt);
            textView.setText(banner.getText());
        }

        private final int getPivotX (View parentView, View view){
            int xOffset = 0;
            switch (alignedDirection) {
                case RIGHT:
                    break;
                case CENTER:
                default:
                    xOffset = getCenterPivotX(parentView, view);
                    break;
            }
            return xOffset;
        }

        /**
         * Shifts the popup left by the gap between the two half widths. For example, a popup 200
         * wide over an anchor 100 wide gives -(100 - 50) = -50, which lines up both centers;
         * integer division drops an odd pixel.
         */
        private final int getCenterPivotX (View parentView, View view){
            int centerX = view.getMeasuredWidth() / 2;
            int parentWidth = parentView.getMeasuredWidth();
            return -(centerX - parentWidth / 2);
        }

        /**
         * showAsDropDown places the popup below the anchor's bottom edge, so subtracting the
         * anchor height, the popup height and a 7 dp gap lifts it above the anchor. For an 80 px
         * anchor and a 120 px popup the offset is -80 - 120 - gap.
         */
        private final int getCenterPivotY (View parentView, View view){
            int fixtDP = DensityUtils.dpToPx(7.0f);
            return -parentView.getHeight() - view.getMeasuredHeight() - fixtDP;
        }

        private final void bindClickListener (View view){
            // Each tooltip layout must contain main_layout, or findViewById returns null and this
            // call throws.
            view.findViewById(R.id.main_layout).setOnClickListener(v -> onClickListener.onTooltipClick(banner));
        }


        private final void showPopup (@NotNull PopupWindow popupWindow, int xOffset,int yOffset){
            // A window that is already on screen is left alone; a null background means the popup
            // draws only its own content.
            if (popupWindow.isShowing()){
                return;
            }
            popupWindow.setBackgroundDrawable(null);
            popupWindow.showAsDropDown(parentView, xOffset, yOffset);
        }

        public final void dismiss () {
            // Posting to the main looper lets dismiss be called from the Timer's background thread
            // or from player callbacks, because popups and views must be changed on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                    dismissTimer = null;
                }
                if (videoView != null) {
                    videoView.pause();
                    videoView.release();
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (popupArrow != null) {
                    popupArrow.dismiss();
                }
                // Clearing both fields makes isShowing false, so a later showTooltip builds new
                // popups.
                popupWindow = null;
                popupArrow = null;
            });
        }
    }
