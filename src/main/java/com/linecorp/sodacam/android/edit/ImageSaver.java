/*
 * Saves the edited image. onPixels builds an ARGB_8888 bitmap from a raw pixel buffer and hands it
 * to onBitmap, which runs the save on a SafeAsyncTaskEx. The background step may stamp a
 * region-specific watermark, then writes a JPEG to a new path, takes the GPS location from the
 * source image's EXIF and registers the file through MediaFileUtils. The result step does not look
 * at success: it dismisses the progress dialog, refreshes the gallery, clears the owner's saving
 * flag and plays a tooltip animation that returns the layout to its main screen.
 */
package com.linecorp.sodacam.android.edit;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.camera.utils.ExifHelper;
import com.linecorp.sodacam.android.camera.utils.ExifInfo;
import com.linecorp.sodacam.android.infra.model.AppConstants;
import com.linecorp.sodacam.android.utils.MediaFileUtils;
import com.linecorp.sodacam.android.utils.SaveUtils;
import com.linecorp.sodacam.android.utils.concurrent.SafeAsyncTaskEx;
import com.linecorp.sodacam.android.utils.concurrent.TaskCallback;
import com.snowcorp.sodacn.android.R;

import java.nio.ByteBuffer;
import java.util.Date;

import unnamed.AnimationBuilder;
import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.BitmapCallback2;
import unnamed.BitmapFileWriter;
import unnamed.GalleryItem;

class ImageSaver implements BitmapCallback2 {

    final EditTopListener owner;

    ImageSaver(EditTopListener owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmap(final Bitmap bitmap) {
        new SafeAsyncTaskEx(new TaskCallback() {
            // Filled with the saved file's path, media Uri and time only after the write succeeds.
            GalleryItem item = new GalleryItem();

            @Override
            public boolean executeExceptionSafely() throws Exception, Error {
                // The watermark is drawn only when the config turns it on and the render layout
                // has not disabled it. It is drawn in place on the same bitmap that is then
                // written.
                if (AppConfig.getInstance().isWaterMarkOn() && !ImageSaver.this.owner.editLayout.renderLayout.isWatermarkDisabled()) {
                    Canvas canvas = new Canvas(bitmap);
                    Bitmap waterMark;

                    // The watermark image and its corner depend on the region
                    int n = AppConfig2.region.ordinal();
                    switch (n) {
                        case 0:
                            waterMark = BitmapFactory.decodeResource(SodaApplication.getAppContext().getResources(), R.drawable.watermark_cn);
                            break;
                        default:
                            waterMark = BitmapFactory.decodeResource(SodaApplication.getAppContext().getResources(), R.drawable.watermark_global);
                    }

                    Rect sour = new Rect(0, 0, waterMark.getWidth(), waterMark.getHeight());
                    float wanted_percent = 0.164F;
                    // The watermark width is 16.4% of the photo width, rounded by adding 0.5
                    // before truncating, and the height keeps the watermark's aspect ratio. E.g. a
                    // 1000-pixel-wide photo gives 164.5, so 164, and a 200x100 watermark then
                    // becomes 82 high.
                    int waterMarkWidth = (int) ((0.5F + (float) bitmap.getWidth() * wanted_percent));
                    int waterMarkHeight = (int) ((float) (waterMark.getHeight() * waterMarkWidth) / (float) waterMark.getWidth());
                    Rect target = new Rect();
                    n = AppConfig2.region.ordinal();
                    // Ordinal 0 puts the watermark in the bottom-left corner and ordinal 1 in the
                    // bottom-right. Any other ordinal leaves the target rectangle at 0,0,0,0.
                    switch (n) {
                        case 0:
                            target.left = 0;
                            target.top = bitmap.getHeight() - waterMarkHeight;
                            target.right = target.left + waterMarkWidth;
                            target.bottom = target.top + waterMarkHeight;
                            break;
                        case 1:
                            target.left = bitmap.getWidth() - waterMarkWidth;
                            target.top = bitmap.getHeight() - waterMarkHeight;
                            target.right = target.left + waterMarkWidth;
                            target.bottom = target.top + waterMarkHeight;
                            break;
                    }

                    // Flags 1, 2 and 4 are Paint's anti-alias, filter-bitmap and dither bits.
                    // setFlags below sets exactly these three, so the scaled watermark is
                    // smoothed.
                    Paint paint = new Paint(1 | 2 | 4);
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setFlags(1 | 2 | 4);
                    canvas.drawBitmap(waterMark, sour, target, paint);
                    // The decoded watermark is freed right after drawing, and it is decoded again
                    // on each save.
                    waterMark.recycle();
                }

                String filePath = SaveUtils.newImagePath();
                // If the write fails, the bitmap is recycled and false is returned before any EXIF
                // reading or media registration.
                if (!BitmapFileWriter.writeToFile(bitmap, Bitmap.CompressFormat.JPEG, AppConstants.maxRetryCount, filePath)) {
                    bitmap.recycle();
                    return false;
                } else {
                    // EXIF is read from the original image URL, not from the new file. Orientation
                    // is set to 0 before it goes to saveImage, so the new file is registered with
                    // no rotation and keeps only the source GPS location.
                    ExifInfo info = ExifHelper.readExifInfoFromFile(ImageSaver.this.owner.editLayout.imageUrl);
                    info.setOrientation(0);
                    Location location = info.gpsLocation;
                    Uri uri = MediaFileUtils.saveImage(filePath, info.getOrientation(), location);
                    this.item.displayName = filePath;
                    this.item.uri = uri;
                    this.item.dateAdded = new Date();
                    // The bitmap is recycled on both write outcomes, so callers must not use it
                    // after onBitmap.
                    bitmap.recycle();
                    return true;
                }
            }

            @Override
            public void onResult(boolean success, Exception exception) {
                ImageSaver.this.owner.editLayout.editProgress.dismiss();
                ImageSaver.this.owner.editLayout.galleryController.refresh();
                ImageSaver.this.owner.setSaving(false);

                AnimationBuilder animationBuilder = new AnimationBuilder();
                // The completion lambda resets the layout to main, and it returns null because
                // this callback type expects a value.
                animationBuilder.setEditSaveTooltipAnimation(ImageSaver.this.owner.editLayout.saveTooltipView, 1000L, () -> {
                    ImageSaver.this.owner.editLayout.resetToMain();
                    return null;
                });
                animationBuilder.startAnimation((Animator.AnimatorListener) null);
            }
        }).execute();
    }

    @Override
    public void onPixels(ByteBuffer byteBuffer, int width, int height) {
        // The buffer must hold at least width*height*4 bytes from its position, or
        // copyPixelsFromBuffer throws. clear then resets position and limit for the caller.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(byteBuffer);
        byteBuffer.clear();
        this.onBitmap(bitmap);
    }
}
