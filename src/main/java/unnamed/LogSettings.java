package unnamed;

/**
 * Where a log goes: printed to logcat, saved, uploaded.
 */
public class LogSettings {
    public boolean print;
    public boolean save;
    public boolean upload;
}
