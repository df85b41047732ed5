/*
 * A single immutable object holds constant numbers. INSTANCE builds one Config when the class
 * loads, and Config pairs a Tonup of four strengths with a Smooth min and max range. Every field
 * is final and has only a getter.
 */
package unnamed;

/**
 * The beauty settings the renderer starts from: the tone-up strengths it sets with a plain filter,
 * and the range the skin slider's 0..1 is mapped onto.
 */
public final class DefaultBeautyConfig {
    public static final DefaultBeautyConfig INSTANCE = new DefaultBeautyConfig();

    /**
     * In argument order: eyeLut 0.3, darkCircle 0.4, laughLine 0.3 and faceContour 0.2, and a
     * smoothing range of min 0.1 and max 0.8.
     */
    private final Config config = new Config(new Tonup(0.3f, 0.4f, 0.3f, 0.2f), new Smooth(0.1f, 0.8f));

    /**
     * The private constructor keeps INSTANCE the only DefaultBeautyConfig.
     */
    private DefaultBeautyConfig() {
    }

    public final Config getConfig() {
        return config;
    }

    public static final class Config {
        private final Tonup tonup;
        private final Smooth smooth;

        /**
         * The constructors of Config, Tonup and Smooth are package-private, so new values can be
         * built only inside this package.
         */
        Config(Tonup tonup, Smooth smooth) {
            this.tonup = tonup;
            this.smooth = smooth;
        }

        public final Tonup getTonup() {
            return tonup;
        }

        public final Smooth getSmooth() {
            return smooth;
        }
    }

    public static final class Tonup {
        private final float eyeLut;
        private final float darkCircle;
        private final float laughLine;
        private final float faceContour;

        Tonup(float eyeLut, float darkCircle, float laughLine, float faceContour) {
            this.eyeLut = eyeLut;
            this.darkCircle = darkCircle;
            this.laughLine = laughLine;
            this.faceContour = faceContour;
        }

        public final float getEyeLut() {
            return eyeLut;
        }

        public final float getDarkCircle() {
            return darkCircle;
        }

        public final float getLaughLine() {
            return laughLine;
        }

        public final float getFaceContour() {
            return faceContour;
        }
    }

    public static final class Smooth {
        private final float min;
        private final float max;

        Smooth(float min, float max) {
            this.min = min;
            this.max = max;
        }

        public final float getMin() {
            return min;
        }

        public final float getMax() {
            return max;
        }
    }
}
