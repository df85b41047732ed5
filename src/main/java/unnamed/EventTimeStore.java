package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time of the last statistics event across launches; -1 before the first save.
 */
public class EventTimeStore {
    private final SharedPreferences prefs;

    public EventTimeStore(Context context) {
        this.prefs = context.getSharedPreferences("aceEventTime", Context.MODE_PRIVATE);
    }

    public long getLastEventTime() {
        return prefs.getLong("lastEventTime", -1);
    }

    public void save(long lastEventTime) {
        prefs.edit().putLong("lastEventTime", lastEventTime).apply();
    }
}
