package unnamed;

import android.content.Context;

/**
 * Environment of the notice SDK: the server phase and the application context, set at start-up
 * before any notice request.
 */
public class ServiceEnvironment {
    static Phase phase = Phase.REAL;
    static Context context;

    public static void setPhase(Phase phase) {
        ServiceEnvironment.phase = phase;
    }

    public static void init(Context context) {
        ServiceEnvironment.context = context.getApplicationContext();
    }
}
