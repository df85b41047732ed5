package unnamed;

/**
 * The five manual slim brushes. The value is what each brush radio button carries as its tag and
 * what the renderer gets as the brush size; the size is the brush circle's diameter in pixels.
 */
public enum BrushSize {
    SIZE1(1, 24f),
    SIZE2(2, 32f),
    SIZE3(3, 40f),
    SIZE4(4, 48f),
    SIZE5(5, 56f);

    private final int value;
    private final float sizeDp;

    BrushSize(int value, float sizeDp) {
        this.value = value;
        this.sizeDp = sizeDp;
    }

    public int getValue() {
        return value;
    }

    /**
     * Converted at the current density on every call: SIZE3 at density 3 gives 120.
     */
    public int getSize() {
        return DensityUtils.dpToPx(sizeDp);
    }

    public String getLogName() {
        return String.valueOf(value);
    }
}
