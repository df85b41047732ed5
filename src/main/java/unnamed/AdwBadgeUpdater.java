/*
 * Reports an app badge count to one launcher by broadcasting an intent that carries the
 * component's package name, class name and count. getSupportedPackages names that single launcher
 * package.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class AdwBadgeUpdater implements BadgeUpdater {
    @Override
    public void updateBadgeCount(Context context, ComponentName componentName, int badgeCount) throws BadgeException {
        Intent intent = new Intent("com.anddoes.launcher.COUNTER_CHANGED");
        intent.putExtra("package", componentName.getPackageName());
        intent.putExtra("count", badgeCount);
        intent.putExtra("class", componentName.getClassName());
        if (androidx.core.app.b.a(context, intent)) {
            context.sendBroadcast(intent);
        } else {
            // When the check above fails, nothing is broadcast and the BadgeException message
            // includes the intent's string form.
            throw new BadgeException(CommonUtils.newBuilderFromString("unable to resolve intent: ")
                                             .append(intent.toString())
                                             .toString());
        }
    }

    @Override
    public List<String> getSupportedPackages() {
        return Arrays.asList("com.anddoes.launcher");
    }
}
