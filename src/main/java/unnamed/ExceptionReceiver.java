package unnamed;

/**
 * Takes the exception a task caught, to be reported with its result.
 */
public interface ExceptionReceiver {
    void setException(Exception e);
}
