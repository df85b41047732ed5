package unnamed;

import com.linecorp.sodacam.android.camera.model.Banner;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.StringUtils;

final class BannerSaveTask implements Runnable {
   final Banner banner;
   final String localPath;

   BannerSaveTask(Banner banner, String localPath) {
      this.banner = banner;
      this.localPath = localPath;
   }

   public final void run() {
      // With an empty URL or path nothing is downloaded, yet the saved-banner cleanup and
      // completion below still run.
      if(StringUtils.isNotEmpty(this.banner.getImageUrl()) && StringUtils.isNotEmpty(this.localPath)) {
         FileUtils.prepareFile(this.localPath);
         String imageUrl = this.banner.getImageUrl();
         if(imageUrl == null) {
            rf0.a();
            throw null;
         }

         ContentDownloader.download(imageUrl, this.localPath);
      }

      BannerPreference preference = BannerPreference.getInstance();
      rf0.a(preference, "BannerPreference.instance()");
      Banner savedBanner = preference.getBanner();
      // The new banner is compared against the saved one before completion is recorded.
      BannerSync.INSTANCE.clearBannerImageIfNeeded(this.banner, savedBanner);
      BannerSync.INSTANCE.completeCameraBanner(this.localPath, this.banner);
   }
}
