package unnamed;

/**
 * Options passed to NeloLogger.init; the app uses the defaults.
 */
public class LogOptions {
}
