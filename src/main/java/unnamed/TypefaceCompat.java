/*
 * Chooses a typeface implementation for the running API level once, when the class loads. The
 * creation methods route through it and store each non-null result in a 16-entry cache under a key
 * built from the resource package, id and style. findFromCache looks up the same key. Results from
 * createFromFontFamilyFiles and create are never cached.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class TypefaceCompat {
	private static TypefaceImpl IMPL;

	private static final SimpleLruCache<String, Typeface> TYPEFACE_CACHE;

	static {
		// API 28 and up, then 26 to 27, then 24 to 25 only when that implementation reports itself
		// usable; every other case uses the API 21 one.
		int i = Build.VERSION.SDK_INT;
		if (i >= 28) {
			IMPL = new TypefaceImplApi28();
		} else if (i >= 26) {
			IMPL = new TypefaceImplApi26();
		} else if (i < 24 || !TypefaceImplApi24.isUsable()) {
			IMPL = new TypefaceImplApi21();
		} else {
			IMPL = new TypefaceImplApi24();
		}
		TYPEFACE_CACHE = new SimpleLruCache<>(16);
	}

	private static String createResourceKey(Resources resources, int id, int style) {
		// For example, package "pkg", id 42 and style 1 give "pkg-42-1".
		return resources.getResourcePackageName(id) + "-" + id + "-" + style;
	}

	public static Typeface createFromResource(Context context, Resources resources, int id, String path, int style) {
		Typeface typeface = IMPL.createFromResourcesFontFile(context, resources, id, path, style);
		// A null result is not cached, so a failed load is tried again on the next call.
		if (typeface != null) {
			TYPEFACE_CACHE.put(createResourceKey(resources, id, style), typeface);
		}
		return typeface;
	}

	public static Typeface findFromCache(Resources resources, int id, int style) {
		return TYPEFACE_CACHE.get(createResourceKey(resources, id, style));
	}

	public static Typeface createFromFontInfo(Context context, FontFamilyEntry entry, Resources resources, int id, int style, FontRequestCallback callback, Handler handler, boolean fromLayout) {
		Typeface typeface;
		if (entry instanceof ProviderFontEntry) {
			ProviderFontEntry providerEntry = (ProviderFontEntry) entry;
			boolean isBlocking;
			// From a layout, the entry's fetch strategy decides, with 0 meaning blocking;
			// otherwise the call blocks only when no callback is given.
			if (fromLayout) {
				isBlocking = providerEntry.getFetchStrategy() == 0;
			} else {
				isBlocking = callback == null;
			}
			// Only layout requests pass the entry's timeout; other requests pass -1.
			int timeout = fromLayout ? providerEntry.getTimeout() : -1;
			typeface = FontProviderHelper.getFontSync(context, providerEntry.getRequest(), callback, handler, isBlocking, timeout, style);
		} else {
			typeface = IMPL.createFromFontFilesEntry(context, (FontFilesEntry) entry, resources, style);
			// File entries are loaded synchronously, so the callback gets success or failure code
			// -3 before this method returns.
			if (callback != null) {
				if (typeface != null) {
					callback.callbackSuccess(typeface, handler);
				} else {
					callback.callbackFailure(-3, handler);
				}
			}
		}
		if (typeface != null) {
			TYPEFACE_CACHE.put(createResourceKey(resources, id, style), typeface);
		}
		return typeface;
	}

	public static Typeface createFromFontFamilyFiles(Context context, CancellationSignal cancellationSignal, FontProviderHelper.FontInfo[] fonts, int style) {
		return IMPL.createFromFontInfo(context, cancellationSignal, fonts, style);
	}

	/**
	 * The context is only checked for null; the typeface comes from the platform's
	 * Typeface.create.
	 */
	public static Typeface create(Context context, Typeface family, int style) {
		if (context == null) {
			throw new IllegalArgumentException("Context cannot be null");
		}
		return Typeface.create(family, style);
	}
}
