package unnamed;

/**
 * How the device is held, as the camera and the face tracker need it; degree and orientation are
 * the clockwise turn from upright.
 */
public enum DeviceOrientation {
    PORTRAIT_0(0),
    LANDSCAPE_90(90),
    PORTRAIT_180(180),
    LANDSCAPE_270(270),
    INVALID(-1);

    public final int degree;
    public final int orientation;

    DeviceOrientation(int degree) {
        this.degree = degree;
        this.orientation = degree;
    }
}
