/*
 * Shows a promotional splash fragment at startup, but only when the app already holds storage and
 * camera permissions. It asks SplashManager for an entry and commits a SplashFragment with it. The
 * callback runs directly on timeout, on no splash, or when the fragment can't be built. Otherwise
 * the callback becomes the fragment's dismiss listener.
 */
package com.linecorp.sodacam.android.splash;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.linecorp.sodacam.android.splash.model.SplashData;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import kotlin.jvm.functions.Function0;

public class SplashLauncher {
    /**
     * Set true as soon as showSplash starts. It goes false only when a permission is missing or
     * showFragment fails, so it stays true after a timeout or no-splash result.
     */
    public boolean launched;

    public void showSplash(final FragmentActivity activity, final Function0 callback) {
        launched = true;
        // A result other than 0 (PERMISSION_GRANTED) means the permission is missing. The method
        // then returns without invoking the callback, so the caller has to check launched and
        // continue on its own.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            launched = false;
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
            launched = false;
            return;
        }
        SplashManager.getInstance().start2(new SplashManager.SplashListener(){

            @Override
            public void onSplashReady(SplashData data) {
                if (data != null) {
                    // Stamps the moment of display on the entry; filterDisplayable later measures
                    // the display gap from lastDisplayTime.
                    data.setLastDisplayTime(System.currentTimeMillis());
                    // The manager can deliver an entry whose download failed. showFragment returns
                    // false for it, so the callback runs at once instead of waiting for a dismiss.
                    launched = SplashLauncher.this.showFragment(activity, data, callback);
                    if (!launched) {
                        callback.invoke();
                    }
                }
            }

            @Override
            public void onTimeout() {
                AnalyticsTracker.logEvent("app", "splash", "fail", "FT:0");
                callback.invoke();
            }

            @Override
            public void onNoSplash() {
                callback.invoke();
            }
        });
    }

    /**
     * Commits a SplashFragment into R.id.splash_container, passing the entry as a parcelable
     * argument and the callback as its dismiss listener, then logs a view event with the entry id.
     * It returns false, and shows nothing, for an entry that isn't downloaded or when building or
     * committing the transaction throws.
     */
    private boolean showFragment(FragmentActivity activity, SplashData data, Function0 callback) {
        if (!data.isDownloaded()) {
            return false;
        }
        try {
            SplashFragment splashFragment = new SplashFragment();
            Bundle args = new Bundle();
            args.putParcelable("splash_data", data);
            splashFragment.setArguments(args);
            splashFragment.setDismissListener(callback);
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.splash_container, splashFragment, SplashFragment.TAG);
            transaction.commit();
            AnalyticsTracker.logEvent("app", "splash", "view", String.valueOf(data.getId()));
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

}
