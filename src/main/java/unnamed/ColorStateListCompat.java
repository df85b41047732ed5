/*
 * Loads a ColorStateList by resource id. From API 23 the platform call is used directly. Below
 * that, XML color state lists are inflated with the context's theme and cached per Context and id,
 * with every cache access under cacheLock. A cached entry is served only while the context's
 * current Configuration equals the one saved with it. Plain color values, and XML that fails to
 * inflate, are not cached and go to androidx.core.content.a.b.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorStateListCompat {
    private static final Object cacheLock = new Object();
    /**
     * Weak keys let a Context be collected even while it still has entries here.
     */
    private static final WeakHashMap<Context, SparseArray<CacheEntry>> cacheMap = new WeakHashMap(0);
    /**
     * One TypedValue per thread is reused across calls without sharing mutable state between
     * threads.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal();

    private static class CacheEntry {
        final Configuration configuration;
        final ColorStateList value;

        CacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.value = colorStateList;
            this.configuration = configuration;
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int i) {
        synchronized (cacheLock) {
            SparseArray sparseArray = (SparseArray) cacheMap.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                CacheEntry entry = (CacheEntry) sparseArray.get(i);
                if (entry != null) {
                    // An entry made under another configuration, such as before a night-mode or
                    // orientation change, is removed and null is returned, so the list is inflated
                    // again.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        ColorStateList colorStateList = entry.value;
                        return colorStateList;
                    }
                    sparseArray.remove(i);
                }
            }
            return null;
        }
    }

    public static ColorStateList loadColorStateList(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList cachedColorStateList = getCachedColorStateList(context, i);
        if (cachedColorStateList != null) {
            return cachedColorStateList;
        }
        Resources resources = context.getResources();
        TypedValue typedValue = (TypedValue) typedValueCache.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            typedValueCache.set(typedValue);
        }
        resources.getValue(i, typedValue, true);
        // Types 28 to 31 are TypedValue's color-int range (TYPE_FIRST_COLOR_INT to
        // TYPE_LAST_COLOR_INT); such values skip XML inflation.
        boolean isColorInt = typedValue.type >= 28 && typedValue.type <= 31;
        if (!isColorInt) {
            Resources resources2 = context.getResources();
            XmlResourceParser xml = resources2.getXml(i);
            try {
                cachedColorStateList = ColorStateListInflater.inflate(resources2, xml, context.getTheme());
            } catch (Exception e) {
                // On failure cachedColorStateList stays null, so nothing is cached and the
                // fallback below handles the id.
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        if (cachedColorStateList != null) {
            addCachedColorStateList(context, i, cachedColorStateList);
            return cachedColorStateList;
        }
        return androidx.core.content.a.b(context, i);
    }

    public static Drawable loadDrawable(Context context, int i) {
        return androidx.appcompat.widget.z.a().a(context, i);
    }

    private static void addCachedColorStateList(Context context, int i, ColorStateList colorStateList) {
        synchronized (cacheLock) {
            SparseArray sparseArray = (SparseArray) cacheMap.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray();
                cacheMap.put(context, sparseArray);
            }
            // The configuration at insert time is stored with the list for the equality check in
            // getCachedColorStateList.
            sparseArray.append(i, new CacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }
}
