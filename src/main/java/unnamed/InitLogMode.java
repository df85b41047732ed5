package unnamed;

/**
 * Whether a log is sent when the logger starts.
 */
public enum InitLogMode {
    OFF,
    ON
}
