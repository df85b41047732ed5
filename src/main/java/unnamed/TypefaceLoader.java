/*
 * Resolves typefaces for Lottie text from the view's assets at "fonts/<family>.ttf". A per-family
 * map holds the loaded base font, and a second map, keyed by family and style, holds the styled
 * result. Later calls for the same pair return the cached Typeface without touching the assets.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class TypefaceLoader {
    /**
     * A single key object is set to the current family and style before each cache lookup.
     */
    private final ValuePair<String> fontKey = new ValuePair<>();
    private final Map<ValuePair<String>, Typeface> typefaceCache = new HashMap<>();
    private final Map<String, Typeface> fontsByName = new HashMap<>();
    private final AssetManager assets;
    private String fileExtension = ".ttf";

    public TypefaceLoader(Drawable.Callback callback) {
        // Without a View there is no context for assets, so assets stays null.
        if (!(callback instanceof View)) {
            DebugLog.warning("LottieDrawable must be inside of a view for images to work.");
            assets = null;
            return;
        }
        assets = ((View) callback).getContext().getAssets();
    }

    public Typeface getTypeface(String fontFamily, String style) {
        fontKey.set(fontFamily, style);
        Typeface typeface = typefaceCache.get(fontKey);
        if (typeface != null) return typeface;

        Typeface tempTypeface = fontsByName.get(fontFamily);

        if (tempTypeface == null) {
            // A family is loaded from the assets only on its first request; for example "Roboto"
            // reads "fonts/Roboto.ttf".
            tempTypeface = Typeface.createFromAsset(assets, CommonUtils.newBuilderConcat("fonts/", fontFamily).append(fileExtension).toString());
            fontsByName.put(fontFamily, tempTypeface);
        }

        // Matching is case-sensitive. "Bold Italic" gives BOLD_ITALIC, "Light Italic" gives
        // ITALIC, and "bold" or "Regular" give NORMAL.
        boolean isItalic = style.contains("Italic");
        boolean isBold = style.contains("Bold");
        int styleCode = Typeface.NORMAL;
        if (isItalic && isBold) {
            styleCode =  Typeface.BOLD_ITALIC;
        } else if (isItalic) {
            styleCode =  Typeface.ITALIC;
        } else if (isBold) {
            styleCode =  Typeface.BOLD;
        }

        // Derives a styled variant only when the base font's style differs, so it is reused as is
        // when it already matches.
        if (tempTypeface.getStyle() != styleCode) {
            tempTypeface = Typeface.create(tempTypeface, styleCode);
        }

        typefaceCache.put(fontKey, tempTypeface);
        return tempTypeface;
    }

    public void setDelegate(com.airbnb.lottie.a assetDelegate) {
    }
}
