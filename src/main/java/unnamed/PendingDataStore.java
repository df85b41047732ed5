package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Database writes waiting for the app to go to the background; flush runs them on the calling
 * (database) thread, clear drops what is left.
 */
public enum PendingDataStore {
    INSTANCE;

    private final List<Runnable> pending = new ArrayList<>();

    public synchronized void flush() {
        for (Runnable write : pending) {
            write.run();
        }
    }

    public synchronized void clear() {
        pending.clear();
    }
}
