/*
 * Computes a power-of-two sample factor from an image's pixel count against a target count.
 */
package com.linecorp.android.common.jpegturbo;

import unnamed.Logger;

public class PowerOfTwoUtils {
    static {
        new Logger("ImageUtls");
    }

    public PowerOfTwoUtils() {
    }

    public static int getInSampleSize(int originalWidth, int originalHeight, int expectedPixelWidth) {
        int inSample = 0;

        if (originalWidth > 0 && originalHeight > 0) {
            int originalPixelCount = originalWidth * originalHeight;
            // Example: 4000×3000 = 12,000,000 over 1,000,000 is 12, log2 of which is about 3.58.
            // That rounds up to 4, giving 16. A ratio at or below 1 gives 1, and non-positive
            // dimensions give 0.
            int exp = (int) Math.max(0.0D, Math.ceil(Math.log((double) originalPixelCount / expectedPixelWidth) / Math.log(2.0D)));
            inSample = (int) Math.pow(2.0D, (double) exp);
        }

        return inSample;
    }
}
