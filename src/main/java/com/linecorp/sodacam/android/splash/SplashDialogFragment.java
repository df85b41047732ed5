/*
 * Shows a non-cancelable splash dialog built from a SplashData parcel passed in the arguments
 * under "splash_data". It plays a local video file, or loads a local image with Glide. Tapping the
 * close button or the link area logs an analytics event, dismisses the dialog and then runs the
 * matching onClose or onLinkClick callback. Video playback pauses and resumes with the fragment
 * lifecycle. startDismissTimer puts an RxJava timer into the shared CompositeDisposable, which
 * onDestroyView clears along with releasing the player.
 */
package com.linecorp.sodacam.android.splash;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.splash.model.LinkType;
import com.linecorp.sodacam.android.splash.model.SplashData;
import com.linecorp.sodacam.android.splash.model.SplashType;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.webview.WebViewActivity;
import com.snowcorp.sodacn.android.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.AnalyticsTracker;

public class SplashDialogFragment extends DialogFragment {

    public static final String TAG = "SplashDialogFragment";

    /**
     * Holds the dismiss timer subscription so onDestroyView can cancel it before the views are
     * torn down.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @BindView
    ImageView imageView;

    @BindView
    TextView closeBtn;

    @BindView
    View linkActionView;

    @BindView
    AVFMediaPlayer videoView;

    /**
     * Set in onViewCreated and left null when the arguments lack "splash_data"; the pause and
     * resume hooks check for null before using it.
     */
    SplashData splashData;

    /**
     * Run right after the dialog is dismissed, and only when non-null.
     */
    private Runnable onClose;
    private Runnable onLinkClick;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lan_splash_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Turns off back-button and outside-touch cancellation, so the splash ends only through
        // the close, link or timer paths.
        setCancelable(false);
        Bundle arguments = getArguments();
        splashData = arguments == null ? null
                : (SplashData)arguments.getParcelable("splash_data");

        // With no data there is nothing to show, so dismiss at once; the state-loss variant avoids
        // an exception if the activity state is already saved.
        if(splashData == null) {
            dismissAllowingStateLoss();
            return;
        }

        if(StringUtils.isEqual(splashData.getType(), SplashType.VIDEO)) {
            String localPath = splashData.getLocalPath();
            File videoFile = new File(localPath);
            // A cached video file that is no longer on disk ends the splash instead of playing.
            if(!videoFile.exists()) {
                dismissAllowingStateLoss();
                return;
            }
            // A null duration info gives the listener a duration of 1, while an image splash falls
            // back to 3 in startDismissTimer.
            int duration = splashData.getDurationInfo() == null ? 1 : splashData.getDurationInfo().getDuration();
            videoView.setDataSource(Uri.fromFile(videoFile));
            videoView.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(splashData.isCloseButtonVisible() ? View.VISIBLE : View.GONE);
            videoView.setListener(new VideoPlayListener(this, duration));
            videoView.play();
        }else {
            String localPath = splashData.getLocalPath();
            imageView.setVisibility(View.VISIBLE);
            // ImageLoadListener gets this fragment so it can react to the outcome of the load.
            Glide.with(this)
                    .load(localPath)
                    .listener(new ImageLoadListener(this))
                    .into(imageView);
        }
    }

    @OnClick
    public void onClickCloseButton(View view) {
        AnalyticsTracker.logEvent("camera", "splash", "close", String.valueOf(splashData.getId()));
        dismissAllowingStateLoss();
        if(onClose != null) onClose.run();
    }

    @OnClick
    public void onClickLinkView(View view) {
        // An empty link makes the tap a no-op, and the dialog stays open.
        if(StringUtils.isEmpty(splashData.getLink())) return;
        String link = splashData.getLink();
        String linkType = splashData.getLinkType();

        try {
            AnalyticsTracker.logEvent("camera", "splash", "click", String.valueOf(splashData.getId()));
            // Any exception from here on, such as a malformed URI, is caught below, so the dialog
            // is not dismissed and no callback runs.
            final Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
            final Activity activity = getActivity();
            // A detached fragment returns before dismissing.
            if(activity == null) return;

            // The click tracker URL is opened before any navigation, and only when it is
            // non-empty.
            if(splashData.getClickTracker() != null && !StringUtils.isEmpty(splashData.getClickTracker().getUrl())) {
                final String url = splashData.getClickTracker().getUrl();
                UrlOpener.open(SodaApplication.getContext(), url);
            }
            // Only links starting with "http" open something: INTENT links start the parsed
            // intent, and other types open WebViewActivity. Any other link still dismisses and
            // runs onLinkClick.
            if(link.startsWith("http")) {
                if(StringUtils.isEqual(linkType, LinkType.INTENT)) {
                    activity.startActivity(intent);
                }else {
                    activity.startActivity(WebViewActivity.createIntent(activity, link));
                }
            }
            dismissAllowingStateLoss();
            if(onLinkClick != null) onLinkClick.run();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same exit as the close button, but without logging the close event.
     */
    final void dismissWithCallback() throws Exception {
        dismissAllowingStateLoss();
        if(onClose != null) onClose.run();
    }

    @Override
    public void onPause() {
        // Only video splashes have a playing player to pause; resume mirrors this.
        if(splashData != null && StringUtils.isEqual(splashData.getType(), SplashType.VIDEO)) videoView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(splashData != null && StringUtils.isEqual(splashData.getType(), SplashType.VIDEO)) videoView.play();
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer and releasing the player here keeps a pending dismissal from
        // touching views after they are gone.
        videoView.clearAnimation();
        disposables.clear();
        videoView.release();
        super.onDestroyView();
    }

    // Shows the close button if enabled and dismisses the splash after the configured duration.
    static void startDismissTimer(SplashDialogFragment fragment) {
        fragment.closeBtn.setVisibility(fragment.splashData.isCloseButtonVisible() ? View.VISIBLE : View.GONE);
        // For example, an image splash with no duration info shows for 3 seconds.
        int duration = fragment.splashData.getDurationInfo() != null ? fragment.splashData.getDurationInfo().getDuration() : 3;
        fragment.disposables.add(Observable.timer(duration, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new DismissAction(fragment)));
    }

    @Override
    public int getTheme() {
        // The dialog takes its window look from this style.
        return R.style.LanSplashDialog;
    }
}
