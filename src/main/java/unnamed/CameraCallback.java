package unnamed;

/**
 * Callback the camera screen registers with CameraCallbackRegistry.
 */
public interface CameraCallback {
}
