package unnamed;

/**
 * The manual-slim brush sizes the edit screen offers. value (1 to 5) is the number the brush
 * buttons carry as their tag and the renderer takes; size is the diameter in pixels of the circle
 * that shows the brush.
 */
public enum BrushSize {
    SIZE1(1, 30f, "brush1"),
    SIZE2(2, 45f, "brush2"),
    SIZE3(3, 60f, "brush3"),
    SIZE4(4, 75f, "brush4"),
    SIZE5(5, 90f, "brush5");

    private final int value;
    private final float sizeDp;
    private final String logName;

    BrushSize(int value, float sizeDp, String logName) {
        this.value = value;
        this.sizeDp = sizeDp;
        this.logName = logName;
    }

    public int getValue() {
        return value;
    }

    public int getSize() {
        return DensityUtils.dpToPx(sizeDp);
    }

    public String getLogName() {
        return logName;
    }
}
