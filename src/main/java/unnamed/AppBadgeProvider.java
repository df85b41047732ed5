/*
 * Sets the app icon badge count by calling the "setAppBadgeCount" method of a badge content
 * provider, passing the count in a Bundle under "app_badge_count". It reports a single launcher
 * package as supported.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

public class AppBadgeProvider implements BadgeUpdater {

    private final Uri badgeUri = Uri.parse("content://com.android.badge/badge");

    @TargetApi(11)
    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int count) throws BadgeException {
        Bundle extras = new Bundle();
        extras.putInt("app_badge_count", count);
        context.getContentResolver().call(badgeUri, "setAppBadgeCount", null, extras);
    }

    @Override
    public List<String> getSupportedPackages() {
        return Collections.singletonList("com.zui.launcher");
    }
}
