package unnamed;

/**
 * Whether one of the app's screens is in the foreground: set when the camera screen resumes,
 * cleared when any screen pauses.
 */
public class AppVisibility {
    private static volatile boolean foreground;

    public static void setForeground(boolean foreground) {
        AppVisibility.foreground = foreground;
    }
}
