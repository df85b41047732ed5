/*
 * Color helpers for string codes and packed ARGB ints: parsing with a fallback, filtering a
 * comma-separated list to hex codes, RGB distance and ratio blending. All methods are static and
 * keep no state. Parsing goes through Android's Color.parseColor, while validation uses its own
 * stricter regex.
 */
package com.linecorp.kale.android.camera.shooting.sticker;

import android.graphics.Color;

import com.linecorp.sodacam.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorUtils {
    public static String BLACK = "#FF000000";
    public static String WHITE = "#FFFFFFFF";

    public static int getColor(String str) {
        // The default -1 is 0xFFFFFFFF, opaque white, so an unparseable string returns the same
        // value as a valid white.
        return getColor(str, -1);
    }

    public static int getColor(String str, int defValue) {
        if (StringUtils.isEmpty(str)) return defValue;

        int color;
        try {
            // Color.parseColor throws IllegalArgumentException on unknown formats, and any
            // exception maps to defValue.
            color = Color.parseColor(str);
        } catch (Exception e) {
            color = defValue;
        }
        return color;
    }


    public static String[] getColorList(String colorStrs) {
        // Entries are kept untrimmed: isValidColor trims only to test them, so " #ff0000" passes
        // and is returned with its space. A null colorStrs throws NullPointerException.
        String [] colors= colorStrs.split(",");
        List<String> colorList = new ArrayList<>();
        for (int i=0; i<colors.length; i++) {
            if (isValidColor(colors[i])){
                colorList.add(colors[i]);
            }
        }
        return colorList.toArray(new String[colorList.size()]);
    }

    public static boolean isValidColor(String colorStr) {
        // Accepts '#' followed by exactly 6 or 8 hex digits, in any case after lowercasing. Names
        // such as "red", which parseColor accepts, are rejected. String.valueOf turns null into
        // "null", which fails the match instead of throwing.
        Pattern p = Pattern.compile("^#([0-9a-f]{6}|[0-9a-f]{8})$");
        Matcher m = p.matcher(String.valueOf(colorStr).trim().toLowerCase(Locale.US));
        if (m.matches()) return true;
        return false;
    }

    public static double getColorDistance(int e1, int e2) {
        int r1 = Color.red(e1);
        int g1 = Color.green(e1);
        int b1 = Color.blue(e1);

        int r2 = Color.red(e2);
        int g2 = Color.green(e2);
        int b2 = Color.blue(e2);


        // Euclidean distance over RGB only, with alpha ignored. For example, black to white gives
        // sqrt(3 × 255²) ≈ 441.7.
        return Math.sqrt(
                Math.pow(r2-r1, 2) +
                        Math.pow(g2-g1, 2) +
                        Math.pow(b2-b1, 2)
        );
    }

    /**
     * @param ratio e2 * (1-ratio) + e1 * ratio
     * @return value of e1 and e2 in ARGB_8888 color depth
     */
    public static int merge(int e1, int e2, float ratio) {
        // e2 * (1 - ratio) + e1 * ratio
        int a = (int)(((e2 >> 24) & 0xff) * (1 - ratio) + ((e1 >> 24) & 0xff) * ratio);
        int r = (int)(((e2 >> 16) & 0xff) * (1 - ratio) + ((e1 >> 16) & 0xff) * ratio);
        int g = (int)(((e2 >> 8) & 0xff) * (1 - ratio) + ((e1 >> 8) & 0xff) * ratio);
        int b = (int)((e2 & 0xff) * (1 - ratio) + (e1 & 0xff) * ratio);
        // Each channel is truncated by the int cast and clamped to 0..255, so a ratio outside 0..1
        // cannot spill into a neighbouring channel. Example: ratio 0.5 with e1 0xFF000000 and e2
        // 0xFFFFFFFF gives 0xFF7F7F7F, since 127.5 truncates to 127.
        return (Math.min(255, Math.max(0, a)) << 24) | (Math.min(255, Math.max(0, r)) << 16) | (Math.min(255, Math.max(0, g)) << 8) | Math.min(255, Math.max(0, b));
    }
}
