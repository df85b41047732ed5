package unnamed;

/**
 * Reported when a task is cancelled before it delivers a result.
 */
public class CancelledException extends RuntimeException {
}
