/*
 * Runs the main camera screen. On creation it finishes a duplicate instance, migrates stored
 * settings by comparing the stored and current version codes, starts the camera and storage
 * permission flow, shows a splash and schedules background cleanup. The camera fragment is created
 * lazily in onResume, and only once both permissions are granted, so every other callback
 * null-checks it before forwarding back presses, volume keys, new intents and page show or hide
 * events. Style, filter and makeup content is loaded through loadContent, both from the permission
 * callback and on each onHookStart. On onHookEnd pending data is flushed and then cleared on the
 * DB thread.
 */
package com.linecorp.sodacam.android.camera;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;

import com.linecorp.kuru.KuruEngineWrapper;
import com.linecorp.kuru.impl.TrackerHolder;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.camera.model.ImageQualityLevel;
import com.linecorp.sodacam.android.camera.view.CameraTakeFragment;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterViewModel;
import com.linecorp.sodacam.android.infra.push.PushBase;
import com.linecorp.sodacam.android.makeup.MakeupViewModel;
import com.linecorp.sodacam.android.splash.SplashFragment;
import com.linecorp.sodacam.android.splash.SplashLauncher;
import com.linecorp.sodacam.android.splash.SplashManager;
import com.linecorp.sodacam.android.style.StyleViewModel;
import com.linecorp.sodacam.android.utils.FaceStrengthCalculator;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.AppVisibility;
import unnamed.AppInfoPreference;
import unnamed.BadgeUtils;
import unnamed.BaseActivity;
import unnamed.CacheFileUtils;
import unnamed.CameraPrefs;
import unnamed.FaceBeautyPrefs;
import unnamed.PendingDataStore;
import unnamed.PermissionHelper;
import unnamed.PermissionRequester;
import unnamed.Region;
import unnamed.SlimTouchManager;
import unnamed.TempFileUtils;
import io.reactivex.functions.Consumer;
import unnamed.VersionUtils;

public class CameraActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this activity; onResume sets it to true.
     */
    public static boolean resumed;
    private PermissionRequester permissionChecker;
    private CameraTakeFragment cameraFragment;
    private SplashLauncher splashHelper = new SplashLauncher();
    /**
     * Set when onCreate finishes this instance as a duplicate, so onDestroy skips releasing things
     * this instance never set up.
     */
    private boolean isDuplicateFinished = false;
    StyleViewModel styleViewModel;
    FilterViewModel filterViewModel;
    MakeupViewModel makeupViewModel;
    private OrientationEventListener orientationListener;

    /**
     * Builds an intent that starts this activity the way the launcher does, with the MAIN action
     * and LAUNCHER category plus one extra flag.
     */
    public static Intent createLaunchIntent(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(67108864);
        return intent;
    }

    /**
     * ViewModelProviders scopes these to this activity, so the calls from onCreate and from the
     * permission callback return the same instances. filterViewModel is obtained as its
     * CameraFilterViewModel subclass.
     */
    private void initViewModels() {
        styleViewModel = ViewModelProviders.of(this).get(StyleViewModel.class);
        filterViewModel = ViewModelProviders.of(this).get(CameraFilterViewModel.class);
        makeupViewModel = ViewModelProviders.of(this).get(MakeupViewModel.class);
    }

    /**
     * The first request uses a region-dependent list. Every later request asks only for camera and
     * storage.
     */
    private void requestPermissions() {
        String[] permissions = null;
        if (AppConfig.getInstance().isFirstPermissionRequest()) {
            // The first two regions also ask for extra permissions on the first request
            int ordinal = AppConfig.region.ordinal();
            if (ordinal == 0) {
                permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION"};
            } else if (ordinal == 1) {
                permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};
            }
        } else {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }

        // Cleared before the result arrives, so a retry started from the rationale callback or
        // from onActivityResult uses the shorter camera-and-storage list.
        AppConfig.getInstance().setFirstPermissionRequest(false);
        // On a denial, camera is rechecked before storage and only one is re-asked at a time, with
        // a callback that re-enters this method. A denial of only the extra permissions (phone
        // state or location) still falls through to content loading, because only camera and
        // storage are rechecked.
        this.permissionChecker.request(permissions).subscribe((Consumer<Boolean>) granted -> {
            if (!granted) {
                if (!this.permissionChecker.isGranted("android.permission.CAMERA")) {
                    PermissionHelper.requestPermission(this, "android.permission.CAMERA", androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA"), () -> {
                        this.requestPermissions();
                    });
                    return;
                }

                if (!this.permissionChecker.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionHelper.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"), () -> {
                        this.requestPermissions();
                    });
                    return;
                }
            }

            this.initViewModels();
            this.loadContent();
        });
    }

    /**
     * Only camera and storage count here; the extra permissions from the first request are not
     * required.
     */
    private boolean hasPermissions() {
        if (!this.permissionChecker.isGranted("android.permission.CAMERA")) {
            return false;
        } else if (!this.permissionChecker.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Example: with deferred content enabled and keyRequestContentsApi=false in the intent, the
     * first call flips the extra to true and loads only stored data. The filter list gets false
     * and the other two get true. The next call, for instance from onHookStart, sees true and also
     * requests the API. Without the extra, the API path is taken directly.
     */
    private void loadContent() {
        Intent intent = this.getIntent();
        if (AppInfoPreference.getInstance().isContentsApiDeferred() && intent.hasExtra("keyRequestContentsApi") && !intent.getBooleanExtra("keyRequestContentsApi", true)) {
            intent.putExtra("keyRequestContentsApi", true);
            this.setIntent(intent);
            // The extra is flipped even when permissions are missing, so the next call with both
            // permissions takes the API path.
            if (this.hasPermissions()) {
                this.styleViewModel.loadDbData(true);
                this.filterViewModel.loadDbData(false);
                this.makeupViewModel.loadDbData(true);
            }
        } else if (this.hasPermissions()) {
            this.styleViewModel.loadDbDataAndRequestApi(true);
            this.filterViewModel.loadDbDataAndRequestApi(true);
            this.makeupViewModel.loadDbDataAndRequestApi(true);
        }
    }

    /**
     * Runs on every hook start, so content is reloaded each time once both permissions are held.
     */
    @Override
    public void onHookStart() {
        super.onHookStart();
        if (this.cameraFragment != null) {
            this.cameraFragment.onPageShown();
        }

        if (this.permissionChecker.isGranted("android.permission.CAMERA") && this.permissionChecker.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.loadContent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 416 restarts the permission flow; any other code only reaches
        // the superclass.
        if (416 == requestCode) {
            this.requestPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible splash takes the back press by dismissing itself. Otherwise the fragment gets
        // the first chance, and only an unhandled press is logged as app exit and passed to the
        // default handling.
        SplashFragment splashFragment = (SplashFragment) this.getSupportFragmentManager().findFragmentByTag(SplashFragment.TAG);
        if (splashFragment != null && splashFragment.isAdded() && splashFragment.isVisible()) {
            splashFragment.dismiss();
        } else {
            if (this.cameraFragment != null) {
                boolean handled = this.cameraFragment.onBackPressed();
                if (handled) {
                    return;
                }
            }

            AnalyticsTracker.logEvent("app", "launch", "appOFF", null);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SodaApplication.tracer.mark("CameraActivity.onCreate-start");

        // The duplicate check runs only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            // Finish when this activity is already the root of a task with other activities on top
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            boolean finish = false;

            // getRunningTasks(1) returns at most the top task. If that task's base is this
            // activity and it holds more than one activity, this new instance is finished.
            for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(1)) {
                String className = info.baseActivity.getClassName();
                if ((1 < info.numActivities) && (className.equals(CameraActivity.class.getName()))) {
                    finish = true;
                }
            }

            if (finish) {
                // Returning here skips all setup, so permissionChecker and the orientation
                // listener stay unset for this instance.
                this.finish();
                isDuplicateFinished = true;
                return;
            }
        }

        // Migrate stored settings after an app update
        int oldVer = AppInfoPreference.getInstance().getLastVersionCode();
        int newVer = VersionUtils.getVersionCode();
        // A stored version of 0 is treated as a first install: the current version is recorded and
        // no migration step runs.
        if (oldVer == 0) {
            AppInfoPreference.getInstance().setLastVersionCode(newVer);
        } else if (oldVer != newVer) {
            if (oldVer > 0 && oldVer < 120 && CameraPrefs.getInstance().getImageQualityLevel() == ImageQualityLevel.MIDDLE) {
                CameraPrefs.getInstance().setImageQualityLevel(ImageQualityLevel.HIGH);
            }

            if (oldVer > 0 && oldVer < 160) {
                CameraPrefs.getInstance().setMigrationRequired(true);
            }

            if (oldVer > 0 && oldVer < 170) {
                CameraPrefs.getInstance().resetToDefaults();
            }

            if (oldVer > 0 && oldVer < 175 && AppConfig.region == Region.GLOBAL) {
                CameraPrefs.getInstance().resetItem(1028);
                CameraPrefs.getInstance().resetItem(1032);
            }

            if (oldVer > 0 && oldVer < 180) {
                SlimTouchManager.getInstance().setEnabled(true);
                SlimTouchManager.getInstance().setLevel(0);
            }

            if (oldVer > 0 && oldVer < 189 && AppConfig.region == Region.CHINA) {
                CameraPrefs.getInstance().setRegionFeatureEnabled(false);
            }

            if (oldVer > 0 && oldVer < 1903 && AppConfig.region == Region.GLOBAL) {
                CameraPrefs.getInstance().setGlobalFeatureEnabled(true);
            }

            if (oldVer > 0 && oldVer < 2000 && AppConfig.region == Region.GLOBAL && androidx.core.app.b.f()) {
                FaceBeautyPrefs.getInstance().savePower(FaceType.SKIN, FaceStrengthCalculator.INSTANCE.getStrength(FaceType.SKIN));
                if (FaceBeautyPrefs.getInstance().loadLastSelected().getBeautyType() == FaceType.SKIN) {
                    FaceBeautyPrefs.getInstance().saveLastSelected(new FaceItem(FaceType.SKIN));
                }
            }

            // The new version is stored only after the steps above, so they run once per version
            // change; the first-run flag is cleared as well.
            AppConfig.getInstance().setAppUpdated(true);
            AppInfoPreference.getInstance().setLastVersionCode(newVer);
            AppInfoPreference.getInstance().setFirstRun(false);
        }

        this.setContentView(R.layout.camera_activity_layout);
        // Must exist before requestPermissions, which uses it immediately.
        this.permissionChecker = new PermissionRequester(this);

        this.requestPermissions();

        // The splash is skipped only when keySchemeType equals "album". Both branches use the same
        // callback, which clears launched and hides the fragment's splash if the fragment exists
        // yet.
        if (getIntent() != null) {
            String schemeType = getIntent().getStringExtra("keySchemeType");
            if (StringUtils.isEmpty(schemeType) || !StringUtils.isEqual(schemeType, "album")) {
                splashHelper.showSplash(this, () -> {
                    splashHelper.launched = false;
                    if (cameraFragment != null) {
                        cameraFragment.hideSplash();
                    }
                    return null;
                });
            }
        } else {
            splashHelper.showSplash(this, () -> {
                splashHelper.launched = false;
                if (cameraFragment != null) {
                    cameraFragment.hideSplash();
                }
                return null;
            });
        }

        // The shortcut broadcast is sent only while needsShortcut is set, and the flag is then
        // cleared, so it happens once. Settings cleanup and clearing of temp and cache files run
        // on every creation, with the current time passed in.
        ThreadPools.ioExecutor.execute(() -> {
            // Ask the launcher to add a home screen shortcut once
            if (AppInfoPreference.getInstance().needsShortcut()) {
                Intent shortcutIntent = new Intent("android.intent.action.MAIN");
                shortcutIntent.addCategory("android.intent.category.LAUNCHER");
                shortcutIntent.setClassName(SodaApplication.getAppContext(), CameraActivity.class.getName());
                shortcutIntent.addFlags(270532608);
                String appName = SodaApplication.getAppContext().getResources().getString(R.string.common_appname);
                Intent installIntent = new Intent();
                installIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
                installIntent.putExtra("android.intent.extra.shortcut.NAME", appName);
                installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(SodaApplication.getAppContext(), R.mipmap.ic_launcher));
                installIntent.putExtra("duplicate", false);
                installIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                SodaApplication.getAppContext().sendBroadcast(installIntent);
                AppInfoPreference.getInstance().setNeedsShortcut(false);
            }

            CameraPrefs.getInstance().cleanUp();
            TempFileUtils.clearTempFiles(System.currentTimeMillis());
            CacheFileUtils.clearCacheFiles(System.currentTimeMillis());
        });

        PushBase.pushManager.initPush();
        SodaApplication.tracer.mark("CameraActivity.onCreate-end");
        // Called here as well, so the view model fields are set even if the permission callback
        // has not run yet.
        this.initViewModels();
        // Listening starts only when orientation can be detected; onDestroy disables it again.
        this.orientationListener = new CameraOrientationListener(this, this, SensorManager.SENSOR_DELAY_UI);

        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A duplicate instance returned from onCreate before any of these were set up, so there is
        // nothing to release.
        if (isDuplicateFinished) {
            return;
        }
        Glide.get(this).clearMemory();
        SplashManager.getInstance().cancel();
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key codes 24 and 25 go to the fragment only when no splash fragment is attached and the
        // fragment exists. If the fragment does not handle the key, the default handling runs.
        if ((keyCode == 25 || keyCode == 24) && this.getSupportFragmentManager().findFragmentByTag(SplashFragment.TAG) == null && this.cameraFragment != null && this.cameraFragment.handleVolumeKey()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The matching key-up is consumed only when the fragment's consumeVolumeFlag returns true.
        return (keyCode == 25 || keyCode == 24) && this.cameraFragment != null && this.cameraFragment.consumeVolumeFlag() ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents delivered to the running instance reach the fragment only if it has been
        // created.
        super.onNewIntent(intent);
        if (this.cameraFragment != null) {
            this.cameraFragment.handleIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        SodaApplication.tracer.mark("CameraActivity.onResume-start");
        // The badge-launch flag is logged once and then cleared, and the badge count is reset on
        // every resume.
        if (AppInfoPreference.getInstance().isBadgeLaunch()) {
            AnalyticsTracker.logEvent("notification", "push", "badgeClick", null);
            AppInfoPreference.getInstance().setBadgeLaunch(false);
        }

        BadgeUtils.setBadgeCount(SodaApplication.getAppContext(), 0);
        // The fragment is created on the first resume that has both permissions. Its keyShowSplash
        // argument carries the current launched flag, which the splash callback clears.
        if (this.cameraFragment == null && this.hasPermissions()) {
            boolean showSplash = this.splashHelper.launched;
            this.cameraFragment = new CameraTakeFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("keyShowSplash", showSplash);
            this.cameraFragment.setArguments(arguments);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, this.cameraFragment, "galleryFragment");
            // commitAllowingStateLoss lets the transaction commit even after the activity's state
            // has been saved.
            transaction.commitAllowingStateLoss();
        }

        AppVisibility.setForeground(true);
        resumed = true;
        super.onResume();
        // Sets the tracker's camera mode on the disk executor, off the main thread.
        ThreadPools.diskExecutor.execute(() -> {
            TrackerHolder.INSTANCE.tracker.setCameraConfig(KuruEngineWrapper.CameraConfig.Mode.CAMERA);
        });
        SodaApplication.tracer.mark("CameraActivity.onResume-end");
    }

    @Override
    public void onHookEnd() {
        // The fragment is told its page is hidden. Then, on the DB thread, pending data is flushed
        // before it is cleared, so nothing is discarded before being written.
        super.onHookEnd();
        if (this.cameraFragment != null) {
            this.cameraFragment.onPageHidden();
        }

        DatabaseHolder.INSTANCE.runOnDbThread(() -> {
            PendingDataStore.INSTANCE.flush();
            PendingDataStore.INSTANCE.clear();
        });
    }
}
