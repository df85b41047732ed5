package com.linecorp.sodacam.android.camera.model;

/**
 * Preview aspect ratios in the order of the ratio button (1:1, 3:4, 9:16). prefIndex is the int
 * kept in preferences. cameraWidthRatio/cameraHeightRatio is the portrait ratio of the camera
 * frame used for the ratio: 1:1 is cut out of a 3:4 frame, so both share one camera ratio.
 */
public enum AspectRatioType {
    ONE_TO_ONE(0, 3, 4),
    THREE_TO_FOUR(1, 3, 4),
    NINE_TO_SIXTEEN(2, 9, 16);

    public int prefIndex;
    public int cameraWidthRatio;
    public int cameraHeightRatio;

    AspectRatioType(int prefIndex, int cameraWidthRatio, int cameraHeightRatio) {
        this.prefIndex = prefIndex;
        this.cameraWidthRatio = cameraWidthRatio;
        this.cameraHeightRatio = cameraHeightRatio;
    }

    /**
     * True when both ratios take the same camera frame, so the camera need not change.
     */
    public boolean useSameCameraRatio(AspectRatioType other) {
        return other != null && cameraWidthRatio == other.cameraWidthRatio && cameraHeightRatio == other.cameraHeightRatio;
    }

    /**
     * An index with no match falls back to THREE_TO_FOUR.
     */
    public static AspectRatioType valueOfPrefIndex(int prefIndex) {
        for (AspectRatioType item : AspectRatioType.values()) {
            if (item.prefIndex == prefIndex) {
                return item;
            }
        }

        return THREE_TO_FOUR;
    }
}
