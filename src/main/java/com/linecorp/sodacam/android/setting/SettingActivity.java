/*
 * Runs the main settings screen: toggle rows for watermark, mirror, grid, male makeup, location
 * and notifications, links to save route, legal, license, store and social pages, and a version
 * row. Each toggle flips a value in AppConfig, reads it back to pick the on or off switch
 * background, and logs an analytics event. onResume redraws every switch from stored state,
 * corrects values the system no longer allows and snapshots the notification setting. Unless the
 * location dialog path is taken, it also requests notice data whose callback sets oldVersion and
 * the badge. onPause compares against the snapshot to decide on a push update.
 */
package com.linecorp.sodacam.android.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.CameraActivity;
import com.linecorp.sodacam.android.camera.view.agreementlayout.AgreementContentViewer;
import com.linecorp.sodacam.android.infra.push.PushBase;
import com.linecorp.sodacam.android.share.type.AppType;
import com.linecorp.sodacam.android.share.util.ShareUtils;
import com.linecorp.sodacam.android.utils.ActionDialog;
import com.linecorp.sodacam.android.utils.StoreUtils;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.snowcorp.sodacn.android.R;

import java.util.Locale;

import unnamed.AnalyticsManager;
import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.LoggerHolder;
import unnamed.NoticeResult;
import unnamed.PermissionHelper;
import unnamed.PermissionRequester;
import unnamed.Region;
import unnamed.RegionConfig;
import unnamed.ServerApi;
import unnamed.VersionUtils;

public class SettingActivity extends BaseActivity {
    private static final Logger LOG = LoggerHolder.DEFAULT;
    /**
     * Set by noticeCallback when the server reports a newer build; stays false until a successful
     * response arrives, so onClickAppVersion shows the up-to-date message before then.
     */
    boolean oldVersion = false;
    View newBadgeView;
    private InstagramAccounts instagramConfig;

    TextView instagramView;
    View weiboView;

    TextView versionText;
    private AppInfo appInfo = null;
    ViewGroup maleLayout;
    /**
     * Notification setting as stored at the end of onResume; onPause compares against it to detect
     * a change made while the screen was visible.
     */
    private boolean notificationEnabled;

    /**
     * Created in onCreate and used by onClickLocationInfo to test whether fine location permission
     * is held.
     */
    private PermissionRequester permissionChecker;

    /**
     * Handles the notice request sent from onResume. A failed call changes nothing; otherwise
     * new-count data is applied when present, and app info, when present, decides oldVersion and
     * the badge.
     */
    private ApiCallback<NoticeResult> noticeCallback = new ApiCallback<NoticeResult>() {
        @Override
        public void onResult(boolean isSuccess, ApiResponse<NoticeResult> response) {
            if (!isSuccess) return;

            NoticeResult result = response.getData();

            if (result.hasNewCountResult) {
                result.newCountResult.apply();
            } else {
                LOG.debug("LineNoticeCallback-newCountResult is false");
            }

            if (result.hasAppInfoResult) {
                appInfo = result.appInfo;

                // A non-empty versionCode is compared as an integer with the installed version
                // code; Integer.valueOf needs a plain decimal string here, or a
                // NumberFormatException propagates out of onResult.
                if (!StringUtils.isEmpty(appInfo.versionCode)) {
                    oldVersion = VersionUtils.getVersionCode() < Integer.valueOf(appInfo.versionCode);
                } else {
                    // Used only when versionCode is empty. Version names are compared part by part,
                    // numerically where both parts are numbers.
                    String currentVersion = VersionUtils.getVersionName(SettingActivity.this, null);
                    oldVersion = compareVersionNames(currentVersion, appInfo.versionName) < 0;
                }

                if (oldVersion) {
                    String remoteVersion = appInfo.versionName;
                }

                // The badge shows only when the installed build is older and is set to GONE
                // otherwise, so a later response can hide a badge shown earlier.
                newBadgeView.setVisibility(oldVersion ? View.VISIBLE : View.GONE);

            } else {
                LOG.debug("LineNoticeCallback-appInfoResult is false:" + result.appInfoError.getLocalizedMessage());
            }
        }
    };

    /**
     * Builds a dialog whose positive button opens the system location source settings and whose
     * negative button turns the app's location setting off. Reached from onClickLocationInfo and
     * onResume when androidx.core.app.b.h() returns false.
     */
    private void showLocationOffDialog() {
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(this);
        builder.setMessageRes(R.string.alert_location_system_off);
        builder.setPositiveButton(R.string.camera_more_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent panelIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(panelIntent);
            }
        });
        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AppConfig.getInstance().setLocationOn(false);
            }
        });
        builder.setCancelable(false);
        builder.create();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.activity_exit_to_bottom);
    }

    /**
     * In the China region only the analytics event is logged. Elsewhere, when oldVersion is true
     * the dialog offers update, which opens the store, and cancel; otherwise it shows the
     * latest-version message with a single OK button.
     */
    public void onClickAppVersion(View v) {
        AnalyticsTracker.logEvent("setting", "option", "version", null);

        if (Region.CHINA == RegionConfig.region) {
            return;
        }

        if (oldVersion) {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(SettingActivity.this);
            builder.setMessageRes(R.string.setting_alert_oldversion);
            builder.setPositiveButton(R.string.common_update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    StoreUtils.INSTANCE.openStore(SettingActivity.this);
                }
            });
            builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            builder.setCancelable(false);
            builder.create();
        } else {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(SettingActivity.this);
            builder.setMessageRes(R.string.setting_version_latest);
            builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            builder.setCancelable(true);
            builder.create();
        }
    }

    public void onClickBackBtn(View v) {
        finish();
    }

    public void onClickCloseBtn(View view) {
        finish();
    }

    /**
     * Pattern shared by the plain toggles: negate the stored value, save it, read it back so the
     * switch reflects what AppConfig actually holds, then log an event named from the new value.
     * Example: grid off becomes on, the background switches to the on drawable, and gridOn is
     * logged.
     */
    public void onClickGridMark(View view) {
        boolean newValue = !AppConfig.getInstance().isGridOn();
        AppConfig.getInstance().setGridOn(newValue);

        boolean currentValue = AppConfig.getInstance().isGridOn();
        View wmOn = findViewById(R.id.settings_grid_mode_bg);
        updateSwitchBackground(wmOn, currentValue);

        if (newValue) {
            AnalyticsTracker.logEvent("setting", "camera", "gridOn", null);
        } else {
            AnalyticsTracker.logEvent("setting", "camera", "gridOff", null);
        }
    }

    /**
     * Turning location off always goes through. Turning it on needs fine location permission and,
     * with it granted, androidx.core.app.b.h() returning true; otherwise nothing is saved, and
     * either the permission request starts or the location dialog is built.
     */
    public void onClickLocationInfo(View view) {
        boolean locationOnButRequired = false;
        boolean newValue = !AppConfig.getInstance().isLocationOn();

        if (newValue) { // if need to turn on location sharing
            if (!permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                locationOnButRequired = true;
            } else if (!androidx.core.app.b.h()) {
                showLocationOffDialog();
                return;
            }
        }

        if (locationOnButRequired) {
            // The callback passed here opens this app's system settings page; the stored value
            // stays off, so the user must tap again after granting.
            PermissionHelper.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, false,
                    () -> PermissionHelper.openAppSettings(SettingActivity.this));

            return;
        }

        if (newValue) {
            AnalyticsTracker.logEvent("setting", "camera", "locationOn", null);
        } else {
            AnalyticsTracker.logEvent("setting", "camera", "locationOff", null);
        }

        // Reached only past both early returns, so a failed turn-on leaves AppConfig untouched.
        AppConfig.getInstance().setLocationOn(newValue);

        boolean currentValue = AppConfig.getInstance().isLocationOn();
        View view1 = findViewById(R.id.settings_location_info_bg);
        updateSwitchBackground(view1, currentValue);
    }

    /**
     * Same toggle pattern as the grid; the events are makeupformaleOn and makeupformaleOff.
     */
    public void onClickMaleMode(View view) {
        boolean newValue = !AppConfig.getInstance().isMaleMode();

        AppConfig.getInstance().setMaleMode(newValue);
        boolean currentValue = AppConfig.getInstance().isMaleMode();
        View wmOn = findViewById(R.id.settings_male_mode_bg);
        updateSwitchBackground(wmOn, currentValue);

        if (newValue) {
            AnalyticsTracker.logEvent("setting", "camera", "makeupformaleOn", null);
        } else {
            AnalyticsTracker.logEvent("setting", "camera", "makeupformaleOff", null);
        }
    }

    public void onClickMirrorMode(View view) {
        boolean newValue = !AppConfig.getInstance().isMirrorMode();
        AppConfig.getInstance().setMirrorMode(newValue);

        boolean currentValue = AppConfig.getInstance().isMirrorMode();
        View wmOn = findViewById(R.id.settings_mirror_mode_bg);
        updateSwitchBackground(wmOn, currentValue);

        if (newValue) {
            AnalyticsTracker.logEvent("setting", "camera", "mirrorOn", null);
        } else {
            AnalyticsTracker.logEvent("setting", "camera", "mirrorOff", null);
        }
    }

    /**
     * Compares the wanted value with whether the system allows notifications for this app. Turning
     * on while they are blocked also builds a dialog: its positive button opens the app
     * notification settings page on API 26 and above, or the app details page through a package
     * URI below that, and its negative button stores off.
     */
    public void onClickNotification(View view) {
        boolean newValue = !AppConfig.getInstance().isNotificationOn();
        boolean notificationEnabled = androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (newValue && !notificationEnabled) {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(this);
            builder.setMessageRes(R.string.setting_push_notification_alert);
            builder.setPositiveButton(R.string.camera_more_setting, (dialog, id) -> {
                Intent pushNotificationIntent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    pushNotificationIntent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    pushNotificationIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                } else {
                    pushNotificationIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    pushNotificationIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    pushNotificationIntent.setData(Uri.parse("package:" + getPackageName()));
                }
                startActivity(pushNotificationIntent);
            });
            builder.setNegativeButton(R.string.common_cancel, (dialog, id) -> updateNotificationSwitch(false));
            builder.setCancelable(false);
            builder.create();
        }
        // Runs whether or not the dialog was built, so the switch and stored value follow newValue
        // at once.
        updateNotificationSwitch(newValue);
    }

    public void onClickOpenSourceLicense(View view) {
        AnalyticsTracker.logEvent("setting", "option", "opensource", null);

        SettingOpenSourceLicenseActivity.launch(this);
    }

    public void onClickPrivacyPolicy(View view) {
        AnalyticsTracker.logEvent("setting", "option", "privacypolicy", null);

        AgreementContentViewer.ContentType2 type = AgreementContentViewer.ContentType2.PRIVACY_POLICY;
        AgreementContentViewer.start(this, type);
    }

    /**
     * Copies the QQ number string resource to the clipboard as plain text and shows a toast; a
     * missing clipboard service returns silently, and any exception is swallowed.
     */
    public void onClickQQ(View view) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return;
            }
            ClipData clip = ClipData.newPlainText("soda copied", SodaApplication.getAppContext().getResources().getString(R.string.settings_qq_number));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(SodaApplication.getAppContext(), R.string.settings_qq_toast, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // ignore : get clipboard exception.
        }
    }

    public void onClickRateUs(View view) {
        StoreUtils.INSTANCE.openStore(this);
    }

    /**
     * This screen is not finished, so it stays beneath the save route screen; the event is logged
     * after the launch call.
     */
    public void onClickSaveRouteItem(View view) {
        SaveRouteActivity.start(this);

        AnalyticsTracker.logEvent("setting", "camera", "storageRoute", null);
    }

    public void onClickTermsOfUse(View view) {
        AnalyticsTracker.logEvent("setting", "option", "termsofservice", null);

        AgreementContentViewer.ContentType2 type = AgreementContentViewer.ContentType2.TERM_OF_USE;
        AgreementContentViewer.start(this, type);
    }

    public void onClickWaterMark(View view) {
        boolean newValue = !AppConfig.getInstance().isWaterMarkOn();
        AppConfig.getInstance().setWaterMarkOn(newValue);

        boolean currentValue = AppConfig.getInstance().isWaterMarkOn();
        View wmOn = findViewById(R.id.settings_water_mark_bg);
        updateSwitchBackground(wmOn, currentValue);

        if (newValue) {
            AnalyticsTracker.logEvent("setting", "camera", "sodamarkOn", null);
        } else {
            AnalyticsTracker.logEvent("setting", "camera", "sodamarkOff", null);
        }
    }

    /**
     * Binds views and applies region rules once: the Instagram row and its line are hidden when
     * InstagramAccounts says not shown, Weibo shows only in the China region, the QQ copy tab is
     * hidden only in GLOBAL, and the male makeup row is hidden in GLOBAL when
     * androidx.core.app.b.a returns true for Locale.KOREA. Switch states are set in onResume, not
     * here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_layout);

        permissionChecker = new PermissionRequester(this);

        newBadgeView = findViewById(R.id.settings_version_new_badge);

        versionText = (TextView) findViewById(R.id.settings_version_text);

        instagramConfig = new InstagramAccounts();
        instagramView = (TextView) findViewById(R.id.settings_go_instagram);
        if (!instagramConfig.isInstagramShown()) {
            instagramView.setVisibility(View.GONE);
            findViewById(R.id.settings_instagram_line).setVisibility(View.GONE);
        }

        weiboView = findViewById(R.id.settings_go_weibo);
        if (Region.CHINA == RegionConfig.region) {
            weiboView.setVisibility(View.VISIBLE);
        } else {
            weiboView.setVisibility(View.GONE);
        }


        // app version
        String storeVersion = VersionUtils.getVersionName(this, null);
        versionText.setText(storeVersion);

        //qq
        View qqTab = findViewById(R.id.setting_qq_copy_tab);
        if (Region.GLOBAL == RegionConfig.region) {
            qqTab.setVisibility(View.GONE);
        } else {
            qqTab.setVisibility(View.VISIBLE);
        }

        //set visibility
        if (Region.GLOBAL == RegionConfig.region && androidx.core.app.b.a(Locale.KOREA)) {
            // maleLayout is assigned only in this branch and stays null otherwise.
            maleLayout = (ViewGroup) findViewById(R.id.settingsMaleLayout);
            maleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the URL of the first account whose locale passes androidx.core.app.b.a; when none does,
     * an empty string is passed as both URL arguments.
     */
    public void onGoInstagram(View v) {
        String instagram = "";
        for (InstagramAccounts.InstagramAccount account : instagramConfig.accounts) {
            if (androidx.core.app.b.a(account.locale)) {
                instagram = account.url;
                break;
            }
        }

        ShareUtils.launchServiceWithAction(this, AppType.INSTAGRAM.packageName, instagram, instagram, null);
    }

    public void onGoWeibo(View v) {
        String weibo = "https://weibo.example/p/0000000000";
        ShareUtils.launchServiceWithAction(this, AppType.WEIBO.packageName, weibo, weibo, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsManager.INSTANCE.trackPageEnd(this, "setting");

        if (AppConfig.getInstance().isNotificationOn() != notificationEnabled) {
            AppConfig.getInstance().setNeedPushUpdate(true);
            PushBase.pushManager.updatePushSetting();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.INSTANCE.trackPageStart(this, "setting");

        boolean currentValue = AppConfig.getInstance().isWaterMarkOn();
        View wmOn = findViewById(R.id.settings_water_mark_bg);
        updateSwitchBackground(wmOn, currentValue);

        currentValue = AppConfig.getInstance().isMirrorMode();
        wmOn = findViewById(R.id.settings_mirror_mode_bg);
        updateSwitchBackground(wmOn, currentValue);

        currentValue = AppConfig.getInstance().isGridOn();
        wmOn = findViewById(R.id.settings_grid_mode_bg);
        updateSwitchBackground(wmOn, currentValue);

        currentValue = AppConfig.getInstance().isMaleMode();
        wmOn = findViewById(R.id.settings_male_mode_bg);
        updateSwitchBackground(wmOn, currentValue);

        currentValue = AppConfig.getInstance().isNotificationOn();
        boolean systemNotificationEnabled = androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled();
        // A stored on with system notifications blocked is shown as off, and
        // updateNotificationSwitch(false) also stores off, so the snapshot taken next reads the
        // corrected value.
        if (currentValue && !systemNotificationEnabled) {
            currentValue = false;
        }

        View notificationInfoSwitch = findViewById(R.id.settings_notification_info_bg);
        updateNotificationSwitch(currentValue);
        notificationEnabled = AppConfig.getInstance().isNotificationOn();

        // Location Switch
        boolean locationValue = AppConfig.getInstance().isLocationOn();
        // Drops a stored location on when the permission has since been revoked. locationValue
        // keeps the value from before this correction, so the dialog check below still uses it.
        if (locationValue) {
            if (!PermissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AppConfig.getInstance().setLocationOn(false);
            }
        }
        currentValue = AppConfig.getInstance().isLocationOn();
        View locationSwitchView = findViewById(R.id.settings_location_info_bg);
        updateSwitchBackground(locationSwitchView, currentValue);
        // When the dialog path is taken, no notice request is sent on this resume, so oldVersion
        // and the badge keep their previous values.
        if (locationValue && !androidx.core.app.b.h()) {
            showLocationOffDialog();
        } else {
            ServerApi.requestNotice(true, noticeCallback);
        }
    }

    public static void start(Context context) {
        // Cleared before the launch, on every call.
        CameraActivity.resumed = false;

        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets the switch background from value every time, but writes AppConfig and logs
     * notificationOn or notificationOff only when value differs from the stored setting, so
     * repeated calls with the same value log once.
     */
    private void updateNotificationSwitch(final boolean value) {
        boolean oldValue = AppConfig.getInstance().isNotificationOn();

        View notificationInfoSwitch = findViewById(R.id.settings_notification_info_bg);
        if (value) {
            notificationInfoSwitch.setBackgroundResource(R.drawable.setting_on_btn_bg);
        } else {
            notificationInfoSwitch.setBackgroundResource(R.drawable.setting_off_btn_bg);
        }

        if (value != oldValue) {
            AppConfig.getInstance().setNotificationOn(value);
            AnalyticsTracker.logEvent("setting", "option", (value ? "notificationOn" : "notificationOff"), null);
        }
    }

    /**
     * Splits both names on dots and compares part by part, padding the shorter with 0; the first
     * unequal part decides. If either part at a position is not a number, that position is
     * compared as text ignoring case. Example: 1.10 vs 1.9 gives 10 vs 9, positive; 1.2 vs 1.2.1
     * pads to 0 vs 1, negative; 2.0 vs 2 is equal.
     */
    private static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareToIgnoreCase(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Used by every toggle except notifications, whose switch background is set inside
     * updateNotificationSwitch.
     */
    private void updateSwitchBackground(View view, boolean value) {
        if (value) {
            view.setBackgroundResource(R.drawable.setting_on_btn_bg);
        } else {
            view.setBackgroundResource(R.drawable.setting_off_btn_bg);
        }
    }
}
