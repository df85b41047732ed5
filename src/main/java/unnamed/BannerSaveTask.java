/*
 * Saves a banner's image and then reconciles it with the stored banner. The image is downloaded to
 * localPath only when both the URL and the path are non-empty. The clear and complete steps on
 * BannerSync run either way.
 */
package unnamed;

import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.jvm.internal.Intrinsics;

final class BannerSaveTask implements Runnable {
   final Banner banner;
   final String localPath;

   BannerSaveTask(Banner banner, String localPath) {
      this.banner = banner;
      this.localPath = localPath;
   }

   public final void run() {
      if(StringUtils.isNotEmpty(this.banner.getImageUrl()) && StringUtils.isNotEmpty(this.localPath)) {
         FileUtils.prepareFile(this.localPath);
         String imageUrl = this.banner.getImageUrl();
         if(imageUrl == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // An IOException is rethrown unchecked, because run cannot declare checked exceptions.
         try {
            ContentDownloader.download(imageUrl, this.localPath);
         } catch(IOException e) {
            throw new UncheckedIOException(e);
         }
      }

      BannerPreference preference = BannerPreference.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(preference, "BannerPreference.instance()");
      // The stored banner is passed to clearBannerImageIfNeeded together with the new one.
      Banner savedBanner = preference.getBanner();
      BannerSync.INSTANCE.clearBannerImageIfNeeded(this.banner, savedBanner);
      BannerSync.INSTANCE.completeCameraBanner(this.localPath, this.banner);
   }
}
