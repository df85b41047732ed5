/*
 * Static ARGB color helpers: source-over blending of one color onto another, and replacing a
 * color's alpha.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {
    static {
        new ThreadLocal<>();
    }

    public static int blendOver(int foreground, int background)
    {
        int backgroundAlpha = Color.alpha(background);
        int foregroundAlpha = Color.alpha(foreground);
        // Combined alpha is 255 minus the product of both transparencies; e.g. two colors at alpha
        // 128 give 255 - 127*127/255 = 255 - 63 = 192.
        int alpha = 255 - (255 - foregroundAlpha) * (255 - backgroundAlpha) / 255;
        return Color.argb(alpha, blendChannel(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, alpha), blendChannel(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, alpha), blendChannel(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, alpha));
    }

    public static int withAlpha(int color, int alpha)
    {
        if (alpha >= 0 && alpha <= 255) {
            // Keeps the low 24 color bits and puts alpha in the top byte.
            return 16777215 & color | alpha << 24;
        } else {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
    }

    private static int blendChannel(int a, int aAlpha, int b, int bAlpha, int compAlpha) {
        return compAlpha == 0 ? 0 : (a * 255 * aAlpha + b * bAlpha * (255 - aAlpha)) / (compAlpha * 255);
    }
}
