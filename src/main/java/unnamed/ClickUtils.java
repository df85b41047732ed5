package unnamed;

import android.os.SystemClock;

/**
 * Tells taps that come too soon after the last accepted one. There is one clock for the whole
 * app, so a quick tap on another button counts as well.
 */
public class ClickUtils {
    private static final long MIN_CLICK_INTERVAL_MS = 500;

    private static long lastClickTime = -MIN_CLICK_INTERVAL_MS;

    /**
     * A rejected tap does not move the clock, so only accepted taps start a new interval.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
