/*
 * Process-wide static configuration for the notice module. Values live in volatile static fields
 * with defaults and are read and written through static accessors. Some setters instead forward to
 * NoticePolling or to the notification and board classes. setContext must run before getContext,
 * openResource or language and country persistence work, because getContext throws while no
 * context is stored. Language and country are filled in lazily from the default Locale and saved
 * to NoticePreferences, and a change from the saved value clears NoticeCache.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

public class NoticeConfig {

    /**
     * Stores the application context instead of the passed one, so a short-lived context handed to
     * setContext is not kept.
     */
    private static volatile Context appContext;

    private static volatile boolean debug;

    private static volatile ServerType serverType = ServerType.REAL;
    private static volatile ChannelType channelType = ChannelType.LINE3RD;
    private static volatile String clientId = "";
    private static volatile String deviceInfo = "";
    private static volatile String language = "";
    private static volatile String country = "";

    private static volatile String market = "googleplay";
    private static volatile String userId = "";
    private static volatile boolean verbose = false;
    private static volatile boolean defaultEnabled = true;
    private static volatile int timeout = 20000;
    private static volatile AppLinkListener appLinkListener = null;
    private static volatile String appLinkUrl = "";
    private static volatile String resourcePath = "line_notice_resources/";
    private static volatile boolean sendingEnabled = false;
    private static volatile boolean testMode = false;
    private static volatile int retryCount = 0;
    private static volatile boolean pushEnabled = false;
    private static volatile Map<String, String> extraParams;

    /**
     * Both getters return these live sets, so callers mutate them directly with no
     * synchronization.
     */
    private static HashSet<Class<?>> noticeClasses = new HashSet<Class<?>>();
    private static HashSet<Class<?>> excludedClasses = new HashSet<Class<?>>();

    public final static synchronized void setContext(final Context context) {
        // A null context is ignored and any earlier context stays in place.
        if (context == null) {
            return;
        }
        NoticeConfig.appContext = context.getApplicationContext();
    }

    public static final void setDebug(final boolean debug) {
        NoticeConfig.debug = debug;
    }

    public static void setPollingInterval(long interval) {
        // Values below 1 are raised to 1 and logged; for example -5 and 0 both become 1 before
        // reaching NoticePolling.
        if (interval < 1) {
            NoticeLog.logger.debug("min interval 1");
            interval = 1;
        }
        NoticePolling.setInterval(interval);
    }

    public static void setMarket(String market) {
        NoticeConfig.market = market;
    }

    public static final synchronized void setAppLinkListener(final AppLinkListener appLinkListener) {
        NoticeConfig.appLinkListener = appLinkListener;
    }

    public final static synchronized void setAppLinkCallback(final AppLinkCallback callback) {
        // Wraps the callback, so the stored listener forwards onAppLink to it.
        setAppLinkListener(new AppLinkListenerWrapper(callback));
    }

    public static void setServerType(ServerType serverType) {
        NoticeConfig.serverType = serverType;
    }

    public static void setNotificationInterval(long interval) {
        // Passed on unchanged, without the lower bound of 1 that the polling and board intervals
        // get.
        jp.naver.common.android.notice.notification.d.a(interval);
    }
    public static void setBoardInterval(long interval) {
        // Silently raises 0 or negative values to 1.
        if (interval < 1) {
            interval = 1;
        }
        jp.naver.common.android.notice.board.a.a(interval);
    }

    public static void setBoardListener(BoardListener listener) {
        jp.naver.common.android.notice.board.b.a(listener);
    }

    public static void setChannelType(ChannelType channelType) {
        NoticeConfig.channelType = channelType;
    }

    public static void setClientId(String clientId) {
        NoticeConfig.clientId = clientId;
    }

    public static boolean getVerbose() {
        return NoticeConfig.verbose;
    }

    public static final synchronized AppLinkListener getAppLinkListener() {
        // Installs a default listener that only logs when none is set. This includes after
        // setAppLinkListener(null), so a listener is always returned. Being synchronized,
        // concurrent first calls create one instance.
        if (appLinkListener == null) {
            appLinkListener = new AppLinkListenerWrapper(new AppLinkCallback() {
                @Override
                public void onReceiveAppLink(String url) {
                    NoticeLog.logger.debug("onReceiveAppLink of module default listener");
                }
            });
        }
        return appLinkListener;
    }

    public static ServerType getServerType() {
        return NoticeConfig.serverType;
    }

    public static String getMarket() {
        return NoticeConfig.market;
    }

    public static boolean getDefaultEnabled() {
        return defaultEnabled;
    }

    public static boolean getSendingEnabled() {
        return sendingEnabled;
    }

    public static boolean getTestMode() {
        return testMode;
    }

    public static Map<String, String> getExtraParams() {
        return extraParams;
    }

    public static ChannelType getChannelType() {
        return channelType;
    }

    public static HashSet<Class<?>> getNoticeClasses() {
        return noticeClasses;
    }

    public static HashSet<Class<?>> getExcludedClasses() {
        return excludedClasses;
    }

    public static String getResourcePath() {
        return resourcePath;
    }

    public static String getAppLinkUrl() {
        return appLinkUrl;
    }

    /**
     * Adapts an AppLinkCallback to AppLinkListener. A null callback makes onAppLink do nothing,
     * and onInit and onClose are no-ops.
     */
    private static class AppLinkListenerWrapper extends AppLinkListener {
        AppLinkCallback callback = null;

        public AppLinkListenerWrapper(AppLinkCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAppLink(String url) {
            if (callback != null) {
                callback.onReceiveAppLink(url);
            }
        }

        @Override
        public void onInit() {
        }

        @Override
        public void onClose() {
        }
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static boolean getPushEnabled() {
        return pushEnabled;
    }

    public static final boolean getDebugFlag() {
        return debug;
    }

    public static String getUserId() {
        return NoticeConfig.userId;
    }

    public static final synchronized Context getContext() {
        // Fails with a RuntimeException until setContext has received a non-null context.
        if (appContext == null) {
            NoticeLog.logger.error("LineNoticeConfig context is null");
            throw new RuntimeException("LineNoticeConfig context is null");
        } else {
            return appContext;
        }
    }

    public static String getCountry2() {
        // When androidx.core.app.b.d reports true for the cached country, it is taken from
        // Locale.getDefault() and persisted. This is unsynchronized, so concurrent callers may
        // each derive and store it.
        if (androidx.core.app.b.d(NoticeConfig.country)) {
            NoticeConfig.country = Locale.getDefault().getCountry();
            storePreference("pref_country", NoticeConfig.country);
        }
        return NoticeConfig.country;
    }

    public static String getDeviceInfo() {
        // Derived the same way as country and language but never persisted.
        if (androidx.core.app.b.d(NoticeConfig.deviceInfo)) {
            NoticeConfig.deviceInfo = androidx.core.app.b.c();
        }
        return NoticeConfig.deviceInfo;
    }

    public static String getLanguage() {
        if (androidx.core.app.b.d(NoticeConfig.language)) {
            NoticeConfig.language = Locale.getDefault().getLanguage();
            storePreference("pref_lang", NoticeConfig.language);
        }
        return NoticeConfig.language;
    }

    public static int getTimeout() {
        return timeout;
    }

    /**
     * Persists a derived locale value and reacts when the saved one differs.
     */
    private static void storePreference(String key, String value) {
        try {
            // Without a context, preferences can't be reached, so the call returns without saving.
            getContext();
        } catch (Exception e) {
            // context not yet initialized
            return;
        }
        // The previous value must be read before the overwrite so it can be compared with the new
        // one.
        String pref_value = NoticePreferences.getString(key, "");
        clearCachedPreferences();
        NoticePreferences.putString(key, value);
        clearCachedPreferences();
        // Acts only when androidx.core.app.b.e reports true for the old value and it differs
        // ignoring case; for example a saved "JP" against a new "kr" clears the cache, while "jp"
        // against "JP" does not.
        if (androidx.core.app.b.e(pref_value)) {
            if (!pref_value.equalsIgnoreCase(value)) {
                // system info is changed!!
                NoticeCache.clear();
                clearCachedPreferences();
                // Rewrites both locale keys from the current static fields and stores a fresh user
                // hash from NoticeEnvironment.
                NoticePreferences.putString("pref_country", NoticeConfig.country);
                NoticePreferences.putString("pref_lang", NoticeConfig.language);
                String derived_hashed_mcc = NoticeEnvironment.getUserHash();
                NoticePreferences.putString("pref_user_hash", derived_hashed_mcc);
                clearCachedPreferences();
            }
        }
    }

    /**
     * Writes nothing. When debug is on it reads the three locale and hash keys and discards the
     * values; otherwise it returns at once.
     */
    private static void clearCachedPreferences() {
        if (!debug) {
            return;
        }
        NoticePreferences.getString("pref_lang", "");
        NoticePreferences.getString("pref_country", "");
        NoticePreferences.getString("pref_user_hash", "");
    }

    public static String getClientId() {
        return clientId;
    }

    public static InputStream openResource(String resourcePath) {
        // getContext throws when no context is set, so a returned context is used to load the
        // resource from its class loader.
        Context context = NoticeConfig.getContext();
        if (context != null) {
            return context.getClassLoader().getResourceAsStream(resourcePath);
        }
        return NoticeConfig.class.getClassLoader().getResourceAsStream(resourcePath);
    }

    public static void setPushEnabled(boolean pushEnabled) {
        NoticeConfig.pushEnabled = pushEnabled;
    }
}
