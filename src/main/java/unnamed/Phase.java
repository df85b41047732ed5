package unnamed;

/**
 * Server phase of the build; the app runs against the real servers.
 */
public enum Phase {
    REAL
}
