package unnamed;

/**
 * Holds the CameraCallback of the camera screen in use.
 */
public class CameraCallbackRegistry {
    private static final CameraCallbackRegistry instance = new CameraCallbackRegistry();

    private CameraCallback callback;

    public static CameraCallbackRegistry getInstance() {
        return instance;
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }
}
