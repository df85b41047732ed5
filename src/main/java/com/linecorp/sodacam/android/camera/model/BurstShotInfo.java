package com.linecorp.sodacam.android.camera.model;

/**
 * Burst options of the more menu: the number of shots, the pause before each following shot in
 * ms, and the label logged for the option.
 */
public enum BurstShotInfo {
    OFF(0, 0, "Off"),
    FIVE(5, 1000, "5"),
    TEN(10, 500, "10");

    private final int numberOfShots;
    private final long delay;
    private final String ndsData;

    BurstShotInfo(int numberOfShots, long delay, String ndsData) {
        this.numberOfShots = numberOfShots;
        this.delay = delay;
        this.ndsData = ndsData;
    }

    public int getNumberOfShots() {
        return numberOfShots;
    }

    public long getDelay() {
        return delay;
    }

    public String getNdsData() {
        return ndsData;
    }

    /**
     * A count with no option is OFF.
     */
    public static BurstShotInfo fromNumberOfShots(int numberOfShots) {
        for (BurstShotInfo info : values()) {
            if (info.numberOfShots == numberOfShots) {
                return info;
            }
        }
        return OFF;
    }
}
