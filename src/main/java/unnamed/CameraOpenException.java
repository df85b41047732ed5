package unnamed;

/**
 * The camera could not be opened; the cause tells why.
 */
public class CameraOpenException extends Exception {
    public CameraOpenException(Throwable cause) {
        super(cause);
    }
}
