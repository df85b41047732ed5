package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.sodacam.android.SodaApplication;

/**
 * App-level facts kept across launches in the private "preference_app_info" file: the terms
 * agreement, the version that ran last, and one-time launch work. Every getter supplies its own
 * default for a key never written.
 */
public class AppInfoPreference {
    private static final String PREFS_NAME = "preference_app_info";
    private static final String KEY_AGREEMENT = "agreement";
    private static final String KEY_LAUNCH_LOGGED = "launch_logged";
    private static final String KEY_CONTENTS_API_DEFERRED = "contents_api_deferred";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_NEEDS_SHORTCUT = "needs_shortcut";
    private static final String KEY_BADGE_LAUNCH = "badge_launch";
    private static final String KEY_LAST_STOP_TIME = "last_stop_time";

    private static AppInfoPreference instance = new AppInfoPreference();

    /**
     * The agreement flag, also read by isAgreementAccepted.
     */
    private static final BooleanPreference agreementPreference = new BooleanPreference(KEY_AGREEMENT, false);

    private AppInfoPreference() {
    }

    public static AppInfoPreference getInstance() {
        return instance;
    }

    public static BooleanPreference getAgreementPreference() {
        return agreementPreference;
    }

    private static SharedPreferences getPreferences() {
        return SodaApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAgreementAccepted() {
        return agreementPreference.getValue();
    }

    public boolean isLaunchLogged() {
        return getPreferences().getBoolean(KEY_LAUNCH_LOGGED, false);
    }

    public void setLaunchLogged(boolean logged) {
        getPreferences().edit().putBoolean(KEY_LAUNCH_LOGGED, logged).apply();
    }

    public boolean isContentsApiDeferred() {
        return getPreferences().getBoolean(KEY_CONTENTS_API_DEFERRED, false);
    }

    /**
     * 0 until a version has been recorded.
     */
    public int getLastVersionCode() {
        return getPreferences().getInt(KEY_LAST_VERSION_CODE, 0);
    }

    public void setLastVersionCode(int versionCode) {
        getPreferences().edit().putInt(KEY_LAST_VERSION_CODE, versionCode).apply();
    }

    public void setFirstRun(boolean firstRun) {
        getPreferences().edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    /**
     * True until the home screen shortcut has been requested once.
     */
    public boolean needsShortcut() {
        return getPreferences().getBoolean(KEY_NEEDS_SHORTCUT, true);
    }

    public void setNeedsShortcut(boolean needsShortcut) {
        getPreferences().edit().putBoolean(KEY_NEEDS_SHORTCUT, needsShortcut).apply();
    }

    /**
     * Set when a push arrives and puts a badge on the launcher icon, so the next launch counts as
     * a launch from the badge.
     */
    public boolean isBadgeLaunch() {
        return getPreferences().getBoolean(KEY_BADGE_LAUNCH, false);
    }

    public void setBadgeLaunch(boolean badgeLaunch) {
        getPreferences().edit().putBoolean(KEY_BADGE_LAUNCH, badgeLaunch).apply();
    }

    public void setLastStopTime(Long time) {
        getPreferences().edit().putLong(KEY_LAST_STOP_TIME, time).apply();
    }

    /**
     * One boolean key of this preference file.
     */
    public static class BooleanPreference {
        private final String key;
        private final boolean defaultValue;

        BooleanPreference(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean getValue() {
            return getPreferences().getBoolean(key, defaultValue);
        }

        public void setValue(boolean value) {
            getPreferences().edit().putBoolean(key, value).apply();
        }
    }
}
