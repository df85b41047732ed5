/*
 * Handles the top bar's save and cancel actions and builds the analytics summary of a save. Save
 * disables the button and shows progress, then works out a capture size from the image, the device
 * level and the maximum texture size. It loads the image through Glide with caching off.
 * ThumbnailTarget receives the bitmap, stores it on the layout and passes it to
 * renderLayout.saveBitmap with an ImageSaver bound to this listener. logSaveEvent turns the
 * current style or filter, makeup, beauty powers and controller value into a comma-separated event
 * string.
 */
package com.linecorp.sodacam.android.edit;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.BeautyItem;
import com.linecorp.sodacam.android.beauty.face.FaceType;
import com.linecorp.sodacam.android.edit.view.EditTopView;
import com.linecorp.sodacam.android.filter.FilterItemInfo;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.makeup.MakeupItem;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.io.File;

import unnamed.AnalyticsTracker;
import unnamed.BitmapUtils;
import unnamed.CommonUtils;
import unnamed.DeviceInfoPrefs;

class EditTopListener implements EditTopView.Listener {
    final EditLayout editLayout;

    EditTopListener(EditLayout editLayout) {
        this.editLayout = editLayout;
    }

    @Override
    public void onSaveClicked() {
        // While the progress dialog is showing, the tap is ignored, so a second save cannot start.
        if (!editLayout.editProgress.isShowing()) {
            editLayout.topView.setSaveButtonEnabled(false);
            editLayout.editProgress.show(ProgressDig.Mode.EDIT);
            try {
                int hwOpenGLMax = DeviceInfoPrefs.getInstance().getMaxTextureSize();
                int longSide = DeviceInfoPrefs.getInstance().getDeviceLevel().maxImageSize;
                // Only the larger of the two returned sizes is used, so their order does not
                // matter.
                int[] imageSizes = BitmapUtils.getImageSize(SodaApplication.getAppContext().getContentResolver().openInputStream(Uri.fromFile(new File(editLayout.imageUrl))));
                // Worked example: a 4000x3000 image, a maxImageSize of 3264 and a texture limit of
                // 4096 give min(min(4000, 3264), 4096) = 3264. If the render layout needs a size
                // limit, this drops to 2560.
                int captureMaxSize = Math.min(Math.min(Math.max(
                        imageSizes[0], imageSizes[1]), longSide), hwOpenGLMax);
                if (editLayout.renderLayout.needsSizeLimit()) {
                    captureMaxSize = Math.min(captureMaxSize, 2560);
                }

                // With the memory cache skipped and no disk cache, the image is decoded fresh. The
                // square override with FIT_CENTER scales it so its longer side fits within
                // captureMaxSize while keeping the aspect ratio.
                Glide.with(SodaApplication.getAppContext()).asBitmap().load(editLayout.imageUrl).apply(
                        ((RequestOptions) RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(captureMaxSize, captureMaxSize)).downsample(DownsampleStrategy.FIT_CENTER))
                        .into(new ThumbnailTarget());
            } catch (Exception e) {
                // A failure to open or measure the file is logged with its message, and the
                // progress dialog and save button are restored.
                EditLayout.LOG.error(e.getMessage());
                editLayout.editProgress.dismiss();
                setSaving(false);
            }
        }
    }

    /**
     * The save button stays off while a save runs.
     */
    void setSaving(boolean saving) {
        // The failure path in onSaveClicked re-enables the button by calling this with false.
        editLayout.topView.setSaveButtonEnabled(!saving);
    }

    @Override
    public void onCancelClicked() {
        if (!editLayout.editProgress.isShowing()) {
           AnalyticsTracker.logEvent("edit",
                    "top",
                    "cancel",
                    null);
            // The activity's back handling runs only when handleBackPressed returns false. This
            // relies on the layout's context being a FragmentActivity.
            if (!editLayout.handleBackPressed()) {
                ((FragmentActivity) editLayout.getContext()).onBackPressed();
            }
        }
    }

   /**
    * Keys are appended as KEY:value with "," as the separator. The style block and the
    * filter/makeup block exclude each other, depending on whether the selected style is empty.
    * Beauty powers, the DI value and MSL are always added after that block.
    */
   final void logSaveEvent(boolean isVideo) {
        StringBuilder logEffect = new StringBuilder();
        CommonUtils.appendFormatted("MT:%s", new Object[]{isVideo ? "video" : "photo"}, logEffect, ",");
        if (!editLayout.styleBottomView.getSelectedStyleItem().isEmptyItem()) {
            if (editLayout.styleBottomView.getSelectedStyleItem().getStyleCategoryItem() != null) {
                CommonUtils.appendFormatted("STC:%s", new Object[]{editLayout.styleBottomView.getSelectedStyleItem().getStyleCategoryItem().getId()}, logEffect, ",");
            }
            CommonUtils.appendFormatted("STL:%s", new Object[]{editLayout.styleBottomView.getSelectedStyleItem().getName()}, logEffect, ",");
            // Style powers are cast to int, which truncates them. A power of 50.9, for example, is
            // logged as 50.
            CommonUtils.appendFormatted("SFS:%s", new Object[]{Integer.valueOf((int) editLayout.styleBottomView.getSelectedStyleItem().getEditFilterPower())}, logEffect, ",");
            CommonUtils.appendFormatted("SMS:%s", new Object[]{Integer.valueOf((int) editLayout.styleBottomView.getSelectedStyleItem().getEditMakeupPower())}, logEffect, ",");
            CommonUtils.appendFormatted("SKS:%s", new Object[]{Integer.valueOf((int) editLayout.styleBottomView.getSelectedStyleItem().getEditKiraKiraPower())}, logEffect, ",");
            CommonUtils.appendFormatted("SES:%s", new Object[]{Integer.valueOf((int) editLayout.styleBottomView.getSelectedStyleItem().getEditEffectPower())}, logEffect, ",");
            CommonUtils.appendFormatted("SFRS:%s", new Object[]{Integer.valueOf((int) editLayout.styleBottomView.getSelectedStyleItem().getEditFreePower())}, logEffect, ",");
            // STT is logged as 0 when there is no tap trigger.
            if (editLayout.renderLayout.hasTapTrigger()) {
                CommonUtils.appendFormatted("STT:%s", new Object[]{Integer.valueOf(editLayout.renderLayout.getTapTriggerIdx())}, logEffect, ",");
            } else {
                CommonUtils.appendFormatted("STT:%s", new Object[]{Integer.valueOf(0)}, logEffect, ",");
            }
        } else {
            LutFilterModel lutFilterModel = editLayout.filterBottomView.getSelectedFilterListModel().lutFilterModel;
            FilterItemInfo selectedFilterItem = editLayout.filterBottomView.getSelectedFilterListModel().filterItemInfo;
            if (selectedFilterItem != null) {
                CommonUtils.appendFormatted("FN:%s", new Object[]{selectedFilterItem.getIconName()}, logEffect, ",");
                // Filter power is scaled by 100 and truncated, so 0.755 becomes FS:75.
                CommonUtils.appendFormatted("FS:%d", new Object[]{Integer.valueOf((int) (lutFilterModel.getFilterPower() * 100.0f))}, logEffect, ",");
            }
            MakeupItem selectedMakeup = editLayout.filterBottomView.getSelectedMakeUpItem();
            // Makeup keys are skipped when no makeup is selected or the makeup is the original
            // one.
            if (selectedMakeup != null && !selectedMakeup.isOriginal()) {
                CommonUtils.appendFormatted("MN:%s", new Object[]{selectedMakeup.getName()}, logEffect, ",");
                CommonUtils.appendFormatted("MS:%s", new Object[]{Integer.valueOf((int) (selectedMakeup.getScale() * 100.0f))}, logEffect, ",");
            }
        }
        for (BeautyItem i : editLayout.beautyBottomView.getBeautyItemList()) {
            // Only ordinals 1 through 9 add a key. Ordinal 0 and any ordinal above 9 add nothing.
            switch (((FaceType) i.getBeautyType()).ordinal()) {

                case 1:
                    CommonUtils.appendFormatted("DCS:%d", new Object[]{Integer.valueOf((int) (i.getPower() * 100.0f))}, logEffect, ",");
                    break;

                case 2:
                    CommonUtils.appendFormatted("DES:%d", new Object[]{Integer.valueOf((int) (i.getPower() * 100.0f))}, logEffect, ",");
                    break;

                case 3:
                    CommonUtils.appendFormatted("DNS:%d", new Object[]{Integer.valueOf((int) (i.getPower() * 100.0f))}, logEffect, ",");
                    break;

                case 4:
                    CommonUtils.appendFormatted("DSS:%d", new Object[]{Integer.valueOf((int) (i.getPower() * 100.0f))}, logEffect, ",");
                    break;
                case 5:
                    CommonUtils.appendFormatted("DLH:%d", new Object[]{Integer.valueOf((int) (i.getPower() * 100.0f))}, logEffect, ",");
                    break;

                case 6:
                    CommonUtils.appendFormatted("DCB:%d", new Object[]{Integer.valueOf((int) (i.getPower() * 100.0f))}, logEffect, ",");
                    break;

                case 7:
                    CommonUtils.appendFormatted("DSP:%d", new Object[]{Integer.valueOf((int) (i.getPower() * 100.0f))}, logEffect, ",");
                    break;

                case 8:
                    CommonUtils.appendFormatted("DAL:%d", new Object[]{Integer.valueOf((int) (i.getPower() * 100.0f))}, logEffect, ",");
                    break;

                case 9:
                    CommonUtils.appendFormatted("DSM:%d", new Object[]{Integer.valueOf((int) (i.getPower() * 100.0f))}, logEffect, ",");
                    break;

                default:
                    break;
            }
        }
        String log =  editLayout.dslrControllerView.getControllerValueText();
        // DI is 0 when the controller text is empty or its value has not changed. Otherwise DI is
        // the text itself.
        if (!StringUtils.isNotEmpty(editLayout.dslrControllerView.getControllerValueText()) || !editLayout.dslrControllerView.isValueChanged()) {
            CommonUtils.appendFormatted("DI:%s", new Object[]{Integer.valueOf(0)}, logEffect, ",");
        } else {
            CommonUtils.appendFormatted("DI:%s", new Object[]{log}, logEffect, ",");
        }
        // MSL is appended directly with String.format and followed by a comma, so the logged
        // string ends with ",".
        AnalyticsTracker.logEvent("edit", "bottom", "save", logEffect.append(String.format("MSL:%s", new Object[]{editLayout.renderLayout.isPreviewReady() ? "Yes" : "No"})).append(",").toString());
    }

    /**
     * A Glide target that receives the loaded image and starts the save.
     */
    class ThumbnailTarget extends SimpleTarget {

        ThumbnailTarget() {
            super();
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            // The cast depends on the request being built with asBitmap().
            editLayout.thumbnailBitmap = (Bitmap) resource;
            editLayout.renderLayout
                    .saveBitmap(editLayout.thumbnailBitmap, new ImageSaver(EditTopListener.this));
        }
    }
}
