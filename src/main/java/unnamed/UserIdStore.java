/*
 * Lazily loads a user id string from the default shared preferences once and serves it under a
 * read-write lock. loadUserId uses double-checked locking on the volatile loaded flag, so
 * concurrent callers load only once. getUserId loads synchronously if nothing has been loaded yet,
 * and initAsync schedules the load on a background executor.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.util.Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

class UserIdStore {

    static void initialize() {
        loadUserId();
    }

    public static String getUserId() {
        if (!loaded) {
            // Warns, then loads on the calling thread so the caller still gets the stored value,
            // or null if none is stored.
            Log.w(TAG, "initStore should have been called before calling setUserID");
            UserIdStore.loadUserId();
        }

        UserIdStore.lock.readLock().lock();

        try {
            return UserIdStore.userId;
        } finally {
            UserIdStore.lock.readLock().unlock();
        }
    }

    private static void loadUserId() {
        if (loaded) {
            return;
        }

        UserIdStore.lock.writeLock().lock();

        try {
            // Checked again under the write lock because another thread may have finished loading
            // while this one waited.
            if (loaded) {
                return;
            }

            UserIdStore.userId = PreferenceManager.getDefaultSharedPreferences(com.facebook.p.d()).getString(USER_ID_USER_SETTING, null);
            // Set after userId, so a reader that sees loaded as true also sees the id.
            UserIdStore.loaded = true;
        } finally {
            UserIdStore.lock.writeLock().unlock();
        }
    }

    public static void initAsync() {
        if (!UserIdStore.loaded) {
            AppExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    UserIdStore.initialize();
                }
            });
        }
    }

    private static String userId;
    private static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static volatile boolean loaded = false;

    private static final String USER_ID_USER_SETTING = "com.facebook.appevents.AnalyticsUserIDStore.userID";
    private static final String TAG = "ol";

}
