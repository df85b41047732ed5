package unnamed;

import android.app.Application;

/**
 * Default uncaught-exception handler while installed: sends the crash to the log, then hands it
 * to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;
    private final String key;

    public CrashHandler(Application application, PromptMode promptMode, String key, boolean debug) {
        this.key = key;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        NeloLogger.sendException(throwable, key, "CrashReport");
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    /**
     * Puts the replaced handler back; false when another handler has been installed since.
     */
    public boolean release() {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            return false;
        }
        Thread.setDefaultUncaughtExceptionHandler(previous);
        return true;
    }
}
