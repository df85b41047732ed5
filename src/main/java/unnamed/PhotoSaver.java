/*
 * Saves a captured bitmap either back to a calling app or to a new JPEG file in app storage with
 * EXIF metadata. The static savePhoto first stores the combined take and device orientation on the
 * CameraModel, then branches on run mode. In capture-for-another-app mode it writes to the
 * caller's URI or returns a thumbnail. Otherwise it writes the file, fills EXIF from the model,
 * settings, selected filter and region, and records the media entry. The bitmap is recycled on
 * every path that returns true, so callers must not reuse it afterwards.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.linecorp.sodacam.android.camera.model.CameraModel;
import com.linecorp.sodacam.android.camera.utils.ExifHelper;
import com.linecorp.sodacam.android.camera.utils.ExifInfo;
import com.linecorp.sodacam.android.camera.utils.ExifLocation;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.CameraFilterViewModel;
import com.linecorp.sodacam.android.infra.model.AppConstants;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.MediaFileUtils;
import com.linecorp.sodacam.android.utils.SaveUtils;

import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class PhotoSaver {
private final CameraFilterViewModel filterViewModel;
   @NotNull
   private final CameraModel model;

   /**
    * Static accessor that exposes the private model to code outside the class.
    */
   public static final CameraModel getModel(PhotoSaver photoSaver) {
      return photoSaver.model;
   }

   public PhotoSaver(@NotNull CameraModel model, @NotNull CameraFilterViewModel filterViewModel) {
      Intrinsics.checkParameterIsNotNull(model, "model");
      Intrinsics.checkParameterIsNotNull(filterViewModel, "filterViewModel");
      this.model = model;
      this.filterViewModel = filterViewModel;
   }

   /**
    * Returns false only when the file write fails; both other-app branches and a completed file
    * save return true. Throwables, checked ones included, propagate unchanged.
    */
   public static final boolean savePhoto(PhotoSaver photoSaver, Bitmap bitmap, Activity activity){
      int orientation = 0;
      String imagePath = null;
      Bitmap.CompressFormat jpeg = null;

      boolean saved = false;

      try {
         int jpegQuality = AppConstants.maxRetryCount;

         // The two values are summed with no reduction; e.g. take 90 and device 270 store 360.
         orientation = photoSaver.model.getTakeOrientation() + photoSaver.model.getDeviceOrientation();
         photoSaver.model.setExifOrientation(orientation);

         // When capturing for another app, writes to the EXTRA_OUTPUT URI without EXIF; without a
         // URI the caller gets a small copy of the photo in the result. Both return true.
         if (photoSaver.model.runMode == CameraModel.RunMode.OTHER_APP_FOR_CAPTURE) {
            Uri uri = activity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (uri != null) {
               OutputStream outStream = activity.getContentResolver().openOutputStream(uri);
               jpeg = Bitmap.CompressFormat.JPEG;

               bitmap.compress(jpeg, jpegQuality, outStream);
               FileUtils.closeQuietly(outStream);
               activity.setResult(Activity.RESULT_OK);
            } else {
               // Scales so the longer side becomes 320 pixels while keeping the aspect ratio; e.g.
               // 4000x3000 gives scale 0.08 and a 320x240 thumbnail.
               float scale = 320f / Math.max(bitmap.getWidth(), bitmap.getHeight());
               Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
               activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
            }
         } else {
            imagePath = SaveUtils.newImagePath();

            jpeg = Bitmap.CompressFormat.JPEG;
            saved = BitmapFileWriter.writeToFile(bitmap, jpeg, jpegQuality, imagePath);
            // A failed write returns false before any EXIF or media work and without recycling the
            // bitmap.
            if (!saved) {
               return saved;
            } else {
               ExifInfo exifInfo = photoSaver.model.exifInfo;
               AppConfig settingPreference = AppConfig.getInstance();
               // exifInfo belongs to the model and is reused, so the else branch clears any
               // location left from an earlier save.
               if (settingPreference.isLocationOn()) {
                  exifInfo.location = new ExifLocation(photoSaver.model.location);
               } else {
                  exifInfo.location = null;
               }

               exifInfo.setOrientation(photoSaver.model.getExifOrientation());

               String whiteBalance = "";
               // Falls back to an empty text when no filter model or its item info is selected;
               // otherwise the filter's icon name is written.
               if (photoSaver.filterViewModel.getSelectedSodaFilterModel() != null &&
                  photoSaver.filterViewModel.getSelectedSodaFilterModel().filterItemInfo != null) {
                  whiteBalance = photoSaver.filterViewModel.getSelectedSodaFilterModel().filterItemInfo.getIconName();
               }
               exifInfo.whiteBalanceText = whiteBalance;

               // Only the two listed regions set the createTime and model fields; a null region or
               // any other region leaves their earlier values in exifInfo.
               Region region = AppConfig.region;
               if (region != null) {
                  switch (region) {
                     case GLOBAL:
                        exifInfo.createTime = "Northwind";
                        exifInfo.model = "Soda";
                        break;
                     case CHINA:
                        exifInfo.createTime = "Contoso";
                        exifInfo.model = "Shuiyouxiangji";
                        break;
                  }
               }
               // Overrides the orientation set above, so both the file's EXIF and the orientation
               // passed to MediaFileUtils are 0.
               exifInfo.setOrientation(0);
               exifInfo.imageWidth = bitmap.getWidth();
               exifInfo.imageHeight = bitmap.getHeight();
               // EXIF is written into the file before MediaFileUtils records it, and the path is
               // then stored on the model as the taken file name.
               ExifHelper.writeExifInfo(imagePath, exifInfo);
               MediaFileUtils.saveImage(imagePath, exifInfo.getOrientation(), photoSaver.model.location);
               photoSaver.model.setTakenFileName(imagePath);
            }
         }
         // Reached only on success paths, so the caller's bitmap is unusable after a true return.
         bitmap.recycle();
         return true;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
