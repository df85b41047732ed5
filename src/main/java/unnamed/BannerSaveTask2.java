/*
 * Runnable that downloads a banner's image to a local path when both the banner's image URL and
 * the target path are non-empty. It then reads the currently applied banner from BannerPreference
 * and passes the old and applied banners to BannerSync for image cleanup. Finally it completes the
 * tooltip banner with the new path. Any throwable, checked ones included, propagates unchanged out
 * of run.
 */
package unnamed;

import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.utils.FileUtils;

import kotlin.jvm.internal.Intrinsics;

final class BannerSaveTask2 implements Runnable {
    final Banner banner;
    final String imagePath;
    final Banner oldBanner;
 	public final void run() {
 		try {
	        if (com.linecorp.sodacam.android.utils.StringUtils.isNotEmpty(this.banner.getImageUrl()) && com.linecorp.sodacam.android.utils.StringUtils.isNotEmpty(this.imagePath)) {
	            FileUtils.prepareFile(this.imagePath);

	            String imgPath = this.banner.getImageUrl();
	            if (imgPath == null) {
	                Intrinsics.throwNpe();
	            }

	            ContentDownloader.download(imgPath, this.imagePath);
	        }

	        BannerPreference pref = BannerPreference.getInstance();
	        Intrinsics.checkExpressionValueIsNotNull(pref, "BannerPreference.instance()");
	        Banner appliedBanner = pref.getBanner();
	        // Cleanup and completion run even when the download block was skipped for an empty URL
	        // or path.
	        BannerSync.INSTANCE.clearBannerImageIfNeeded(oldBanner, appliedBanner);
	        BannerSync.INSTANCE.completeTooltipBanner(this.imagePath, this.banner);
 		} catch (Throwable thrown) {
 			throw sneakyThrow(thrown);
 		}
    }

	BannerSaveTask2(Banner banner, String imagePath, Banner oldBanner) {
		this.banner = banner;
		this.imagePath = imagePath;
		this.oldBanner = oldBanner;
	    }

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
