/*
 * Shows one cached splash, either a video or an image read from a local file, and removes itself
 * when the splash times out, is closed, or its link is followed. onViewCreated finds the requested
 * entry in the cached model, records its display time and saves the model, then starts either the
 * video player with a timeout listener or an Rx timer for an image. A missing entry or file makes
 * it dismiss at once. Lifecycle callbacks pause and resume the video, and release the player and
 * timers when the view is destroyed; clicks arrive through the generated view binding.
 */
package com.linecorp.sodacam.android.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.scheme.SchemeActivity;
import com.linecorp.sodacam.android.scheme.SchemeDispatcher;
import com.linecorp.sodacam.android.splash.model.LinkType;
import com.linecorp.sodacam.android.splash.model.MediaType;
import com.linecorp.sodacam.android.splash.model.SplashData;
import com.linecorp.sodacam.android.splash.model.SplashModel;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.webview.WebViewActivity;
import com.snowcorp.sodacn.android.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.AnalyticsTracker;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.functions.Function0;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import unnamed.SplashCache;
import io.reactivex.internal.operators.observable.ObservableTimer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ViewAnimator;

public class SplashFragment extends Fragment {

    public static final String TAG = SplashFragment.class.getSimpleName();
    ImageView splashImage;
    TextView closeBtn;
    View linkActionView;
    AVFMediaPlayer videoView;

    SplashModel splashModel;
    SplashData splashData;
    /**
     * Holds the image timeout subscription so that onDestroyView can cancel it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A Kotlin no-argument callback, called after each dismiss that has an activity, even when the
     * removal itself failed.
     */
    private Function0 dismissListener;

    /**
     * Removes this fragment and runs the transaction at once, so the fragment is gone before the
     * listener runs. commit throws IllegalStateException once the activity has saved its state;
     * that exception is swallowed so the listener still fires.
     */
    public void dismiss() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(this);
                transaction.commit();
                activity.getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {

            }

            if (dismissListener != null) {
                dismissListener.invoke();
            }
        }
    }

    public void setDismissListener(Function0 dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void onClickCloseButton() {
        AnalyticsTracker.logEvent("app", "splash", "closeBtn", String.valueOf(this.splashData.getId()));
        dismiss();
    }

    public void onClickLinkView() {
        // Without a link the tap does nothing, not even an analytics event.
        if (StringUtils.isEmpty(splashData.getLink())) {
            return;
        }

        String link = splashData.getLink();
        String linkType = splashData.getLinkType();
        try {
            AnalyticsTracker.logEvent("app", "splash", "clickBtn", String.valueOf(this.splashData.getId()));
            Activity activity = getActivity();

            if (activity == null) {
                return;
            }

            // The ad request does not depend on navigation and uses the application context, which
            // outlives this fragment that is dismissed right after.
            if (splashData.getAd() != null && !StringUtils.isEmpty(splashData.getAd().getUrl())) {
                String adUrl = splashData.getAd().getUrl();
                AdClickTracker.trackAdClick(SodaApplication.getAppContext(), adUrl);
            }

            // External links are parsed as intent URIs. The browsable category is added and the
            // component, selector and URI grant flags are cleared, so the parsed intent resolves
            // like a browser link instead of naming a component or granting URI access.
            if (StringUtils.isEqual(linkType, LinkType.EXTERNAL)) {
                Intent externalIntent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
                externalIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                externalIntent.setComponent(null);
                externalIntent.setSelector(null);
                externalIntent.setFlags(externalIntent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                activity.startActivity(externalIntent);
                dismiss();
            } else {
                // Links that the scheme dispatcher recognises open in SchemeActivity with the
                // force-load extra; all other links open in the in-app web view.
                if (SchemeDispatcher.resolveScheme(Uri.parse(link)) != null) {
                    Intent intent = new Intent(activity, SchemeActivity.class);
                    intent.setData(Uri.parse(link));
                    intent.putExtra("keySchemeForceLoadListDb", true);
                    activity.startActivity(intent);
                    dismiss();
                } else {
                    activity.startActivity(WebViewActivity.createIntent(activity, link));
                    dismiss();
                }
            }
        } catch (Exception ex) {
            // Parse and start failures are only printed. In that case no dismiss happens, because
            // each branch calls dismiss only after startActivity.
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lan_splash_dialog, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Timers are disposed and the player released before the view goes away, so a pending
        // image timeout cannot dismiss a destroyed view.
        videoView.clearAnimation();
        disposables.dispose();
        videoView.release();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // prepare reuses an existing player, so the call that follows onViewCreated's own prepare
        // only asks for playback again, and a later resume continues after onStop.
        if (splashData != null && StringUtils.isEqual(splashData.getType(), MediaType.VIDEO)) {
            videoView.prepare();
        }
    }

    @Override
    public void onStop() {
        // Pausing keeps the player, so onResume continues from the same position.
        if (splashData != null && StringUtils.isEqual(splashData.getType(), MediaType.VIDEO)) {
            videoView.pause();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // The argument serves only as a key: the matching instance from the cached model is the
        // one that gets updated and saved.
        splashModel = SplashCache.getInstance().load();

        Bundle args = getArguments();
        if (args != null) {
            SplashData targetSplashData = args.getParcelable("splash_data");
            if (targetSplashData != null) {
                if (splashModel != null && !CollectionUtils.isEmpty(splashModel.getSplashes())) {
                    for (SplashData splashData : splashModel.getSplashes()) {
                        // Entries are matched by equals; if several entries match, the last one
                        // wins.
                        if (targetSplashData.equals(splashData)) {
                            this.splashData = splashData;
                        }
                    }
                }
            }
        }

        // A missing argument, an empty cache or an unmatched entry all end here.
        if (splashData == null) {
            dismiss();
            return;
        }

        if (StringUtils.isEqual(splashData.getType(), MediaType.VIDEO)) {
            String localPath = splashData.getLocalPath();
            File targetSplashFile = new File(localPath);
            if (targetSplashFile.exists()) {
                // The display time is recorded only when the file exists; otherwise it is set to
                // 0, saved, and the splash dismissed.
                splashData.setLastDisplayTime(System.currentTimeMillis());
                SplashCache.getInstance().save(splashModel);
                // Without display settings, a video's duration falls back to 1. The duration is
                // handed to SplashTimeoutListener together with this fragment.
                int duration = splashData.getDisplay() != null ? splashData.getDisplay().getDuration() : 1;
                videoView.setDataSource(Uri.fromFile(targetSplashFile));
                videoView.setVisibility(View.VISIBLE);
                closeBtn.setVisibility(splashData.isShowCloseButton() ? View.VISIBLE : View.GONE);
                videoView.setListener(new SplashTimeoutListener(this, duration));
                videoView.prepare();
            } else {
                splashData.setLastDisplayTime(0);
                SplashCache.getInstance().save(splashModel);
                dismiss();
            }
        } else {
            // A null bitmap covers both a missing file and a file that cannot be decoded.
            Bitmap splashBitmap = BitmapFactory.decodeFile(splashData.getLocalPath());
            if (splashBitmap != null) { // 이미지 있을때
                closeBtn.setVisibility(splashData.isShowCloseButton() ? View.VISIBLE : View.GONE);
                // An image's duration defaults to 3 seconds, and negative values are clamped to 0
                // below, so a duration of -5 fires at once.
                int duration = splashData.getDisplay() != null ? splashData.getDisplay().getDuration() : 3;
                TimeUnit unit = TimeUnit.SECONDS;
                Scheduler scheduler = Schedulers.computation();
                ObjectHelper.requireNonNull(unit, "unit is null");
                ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                // The timer emits once on the computation scheduler and is moved to the main
                // thread, because dismiss uses the fragment manager.
                disposables.add(RxJavaPlugins.onAssembly(new ObservableTimer(Math.max(duration, 0L), unit, scheduler))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        AnalyticsTracker.logEvent("app", "splash", "timeout", String.valueOf(this.splashData.getId()));
                        dismiss();
                    }));

                splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                splashData.setLastDisplayTime(System.currentTimeMillis());
                SplashCache.getInstance().save(splashModel);
                splashImage.setImageBitmap(splashBitmap);
                ViewAnimator.animateVisibility(splashImage, View.VISIBLE, false, 300);
            } else {   // 이미지 없을때
                splashData.setLastDisplayTime(0);
                SplashCache.getInstance().save(splashModel);
                dismiss();
            }
        }
    }
}
