package unnamed;

/**
 * On which networks logs are sent.
 */
public enum SendMode {
    ALL
}
