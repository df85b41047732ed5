package com.linecorp.sodacam.android.camera.model;

/**
 * Photo quality setting. id is the int kept in preferences. useTakeCallback takes the photo with
 * the camera's own picture (full sensor resolution); otherwise the rendered preview frame is
 * saved. nClick is the label logged for the level.
 */
public enum ImageQualityLevel {
    LOW(0, false, "Low"),
    MIDDLE(1, true, "Middle"),
    HIGH(2, true, "High");

    public int id;
    public boolean useTakeCallback;
    public String nClick;

    ImageQualityLevel(int id, boolean useTakeCallback, String nClick) {
        this.id = id;
        this.useTakeCallback = useTakeCallback;
        this.nClick = nClick;
    }

    /**
     * An id with no match falls back to LOW.
     */
    public static ImageQualityLevel find(int id) {
        for (ImageQualityLevel item : ImageQualityLevel.values()) {
            if (item.id == id) {
                return item;
            }
        }

        return LOW;
    }
}
