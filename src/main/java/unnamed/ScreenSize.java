/*
 * Computes the screen width and a usable height in pixels from the application's display metrics,
 * reads each one only on its first call, and caches it in a static field for later calls.
 */
package unnamed;

import android.content.res.Configuration;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.utils.DeviceCompat;

public class ScreenSize {
	/**
	 * -1 marks a value not yet computed, so any negative value triggers a fresh read.
	 */
	private static int cachedWidth = -1;
	private static int cachedHeight = -1;

	public static int getUsableHeight() {
		if (cachedHeight < 0) {
			cachedHeight = SodaApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;

			// The status bar is subtracted only when DeviceCompat.isSupported() is false, and the
			// cached result already includes the subtraction.
			if(!DeviceCompat.isSupported()){
				// The status bar height is subtracted except on xlarge screens.
				int height = 0;
				int screenType = SodaApplication.getAppContext().getResources().getConfiguration().screenLayout
						& Configuration.SCREENLAYOUT_SIZE_MASK;
				int resourceCode;
				// getIdentifier returns 0 when the dimen is not found, so height stays 0 and
				// nothing is subtracted; for example, 1920 with a 72-pixel status bar caches 1848.
				if ((screenType != Configuration.SCREENLAYOUT_SIZE_XLARGE)
						&& ((resourceCode = SodaApplication.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0)) {
					height = SodaApplication.getAppContext().getResources().getDimensionPixelSize(resourceCode);
				}
				cachedHeight -= height;
			}
		}
		return cachedHeight;
	}

	public static int getScreenWidth() {
		if (cachedWidth < 0) {
			cachedWidth = SodaApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
		}
		return cachedWidth;
	}
}
