package unnamed;

/**
 * The latest released version of the app, as the notice service reports it.
 */
public class AppInfo {
    public String versionCode;
    public String versionName;
}
