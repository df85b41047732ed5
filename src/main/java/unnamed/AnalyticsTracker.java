/*
 * Static event-logging facade. It lazily creates one logging client, choosing its endpoint by the
 * environment ordinal, and forwards each event to that client. After each event it also sends the
 * last ten action.label pairs through NeloLogger under the tag "nstat". stop clears the
 * initialized flag, so the next logEvent runs init again. When the feature flag and the debug
 * setting are both on, each event is also shown as a toast.
 */
package unnamed;

import android.content.Context;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.utils.ToastUtils;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;

public abstract class AnalyticsTracker {

    /**
     * Assigned only in init. It survives stop, so saveLastEventTime in stop reaches the client
     * last created.
     */
    private static AceEventClient logger;
    /**
     * Volatile so the unlocked check in logEvent sees what init wrote. Because init rechecks the
     * flag under the class lock, concurrent first calls create only one client.
     */
    private static volatile boolean isInitialized;

    /**
     * Touched only inside the synchronized addRecentEvent.
     */
    private static final ArrayList<String> recentEvents = new ArrayList();

    public static synchronized void init(Context appContext) {
        // Init runs once until stop clears the flag. The flag is set after the client is created.
        if (isInitialized) {
            return;
        }


        TaskLoaderFactory aceLoggerFactory = new TaskLoaderFactory(appContext, "LOG_SERVICE_ID");

        // Ordinal 0 selects a separate endpoint. Every other ordinal passes the same argument in
        // both branches.
        int ordinal = AppConfig2.environment.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                logger = aceLoggerFactory.createJob("tracker.example");
            } else {
                logger = aceLoggerFactory.createJob("tracker.example");
            }
        } else {
            logger = aceLoggerFactory.createJob("http://stats.example/app");
        }
        isInitialized = true;
    }

    public static void stop() {
        isInitialized = false;
        if (logger != null) {
            logger.saveLastEventTime();
        }
    }

    public static void logEvent(String category, String action, String label, String value) {
        if (!isInitialized) {
            init(SodaApplication.getAppContext());
        }

        if (logger != null) {
            logger.logEvent(category, action, label, value);
            addRecentEvent(action, label);

            if (FeatureFlag.getEnabled()) {
                // For example, logEvent("gallery", "albumlist", "open", null) gives "gallery -
                // albumlist - open - null", because String.format prints a null argument as
                // "null".
                String msg = String.format("%s - %s - %s - %s", category, action, label, value);

                if (DebugSettings.getInstance().isShowNclickStats()) {
                    ToastUtils.showToast(msg, R.drawable.tooltip_check);
                }
            }
        }
    }

    public static void logDeviceLevel(CameraConfig.CameraOptions options) {
        NeloLogger.sendLog("DeviceLevel", options.toString());
    }

    /**
     * Keeps at most ten entries by dropping the oldest. For example, the pair ("albumlist",
     * "open") is stored as "albumlist.open", and the joined list ends with a trailing ", ".
     */
    private static synchronized void addRecentEvent(String action, String label) {
        recentEvents.add(String.format("%s.%s", action, label));
        while (recentEvents.size() > 10) {
            recentEvents.remove(0);
        }

        StringBuilder sb = new StringBuilder();
        for (String event : recentEvents) {
            sb.append(event).append(", ");
        }

        NeloLogger.sendLog("nstat", sb.toString());
    }
}
