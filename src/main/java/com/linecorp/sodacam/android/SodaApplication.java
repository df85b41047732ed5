/*
 * Application entry point that sets up config and outside services only in the main process and
 * watches its own activities to tell when the app leaves and returns from the background.
 * activityCount holds started minus stopped activities; when it falls to zero outside a
 * configuration change, the static wasInBackground flag is set, and the next start and resume call
 * onHookEnd and then onHookStart on a BaseActivity. A perf span opens in the constructor and
 * closes at the end of onCreate in every process.
 */
package com.linecorp.sodacam.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.getui.gs.sdk.GsManager;
import com.linecorp.kuru.KuruConfig;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.infra.config.NeloInitializer;
import com.linecorp.sodacam.android.kuru.makeup.MakeupManager;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;
import com.sensetime.STConfig;

import unnamed.AnalyticsManager;
import unnamed.AnalyticsTracker;
import unnamed.AppInfoPreference;
import unnamed.BaseActivity;
import unnamed.LoggerHolder;
import unnamed.PerfTracer;
import unnamed.Phase;
import unnamed.ServiceEnvironment;

public class SodaApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static boolean wasInBackground;
    public static PerfTracer tracer = new PerfTracer(LoggerHolder.perfLogger);
    /**
     * Set in onCreate and null before it, so code reading getAppContext must run after the
     * application is created.
     */
    private static Context appContext;

    private int activityCount = 0;
    /**
     * Remembers whether the last stopped activity was stopping for a configuration change such as
     * rotation, so that a brief zero count is not taken as going to background.
     */
    private boolean changingConfigurations = false;

    public SodaApplication() {
        super();
        tracer.begin("SodaApplication.constructor");
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activityCount == 0) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // An activity starting while another is already started means the app is in the
        // foreground, so the flag is cleared.
        if (activityCount != 0) {
            wasInBackground = false;
        }
        // Only the 0 to 1 step counts as a return; the flag is left set so onActivityResumed also
        // sees it.
        if (++activityCount == 1
                && !changingConfigurations) {
            if (wasInBackground) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).onHookEnd();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (wasInBackground) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onHookStart();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        changingConfigurations = activity.isChangingConfigurations();
        if (--activityCount == 0
                && !changingConfigurations) {
            if (!activity.isFinishing()) {
                AnalyticsTracker.logEvent("app", "launch", "appBG", null);
            }
            wasInBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // With nothing started and no configuration change, the last activity is being torn down,
        // so clearing the flag keeps the next start from counting as a return from background.
        if (activityCount == 0) {
            if (!changingConfigurations) {
                wasInBackground = false;
            }
        }
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so getAppContext already works for the rest of startup.
        appContext = this;
        super.onCreate();
        registerActivityLifecycleCallbacks(this);

        // Other processes, such as the push service, skip all of the setup below.
        ProcessType processType = ProcessType.resolve(this);
        if (processType.isMain()) {
            FeatureFlag.setEnabled(false);
            KuruConfig.INSTANCE.init(this, false);
            STConfig.INSTANCE.init(this);


            LutFilterModelManager.INSTANCE.make();


            // This block runs on the disk executor, off the main thread, so these services may not
            // be ready yet when onCreate returns.
            ThreadPools.diskExecutor.execute(() -> {
                AnalyticsTracker.init(SodaApplication.this);

                // The flag is saved before logging, so the "initialize" event is sent only while
                // the stored flag is unset.
                if (!AppInfoPreference.getInstance().isLaunchLogged()) {
                    AppInfoPreference.getInstance().setLaunchLogged(true);
                    AnalyticsTracker.logEvent("app", "launch", "initialize", null);
                }

                NeloInitializer.initNeloLogger(this);

                ServiceEnvironment.setPhase(Phase.REAL);
                ServiceEnvironment.init(this);
                MakeupManager.INSTANCE.init();

                if (!FacebookSdk.isInitialized()) {
                    FacebookSdk.sdkInitialize(getApplicationContext());
                }

            });

            AnalyticsManager.INSTANCE.init(this);

            GsManager.getInstance().init(this);
        }

        tracer.end("SodaApplication.onCreate");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // 사용자가 홈버튼 눌렀을 때와 같음
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            AnalyticsTracker.stop();
        }
    }
}
