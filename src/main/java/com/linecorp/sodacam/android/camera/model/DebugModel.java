/*
 * Builds a multi-line text report for a debug overlay from the device level, CameraConfig figures,
 * the remote pbo setting, screen, preview, picture and render sizes, focus mode, filter strength,
 * sharpen, blur and fps. The static fields are written by other code and read here, so every
 * DebugModel instance shows the same values. The preview, picture and render lines are skipped
 * while their size is null.
 */
package com.linecorp.sodacam.android.camera.model;

import com.linecorp.sodacam.android.filter.engine.oasis.FilterOasisParam;
import com.linecorp.sodacam.android.infra.model.Size;
import com.linecorp.sodacam.android.utils.RemoteSettingHelper;

import java.util.Locale;

import unnamed.CameraCapabilities;
import unnamed.CameraConfig;
import unnamed.CommonUtils;
import unnamed.DeviceInfoPrefs;
import unnamed.ScreenSize;

public class DebugModel {

    CameraModel model;

    /**
     * Static, so the last value written by any caller is what every report shows.
     */
    public static float takeParallelDegreeX;
    public static CameraCapabilities.CameraSize previewSize;
    public static CameraCapabilities.CameraSize takeSize;
    public static Size renderSize;
    public static float blurPower;
    public static float sharpen;
    public static float sharpenForSave;
    public static float unSharpenForSave;

    public DebugModel(CameraModel model) {
        this.model = model;
    }

    public String getDebugInfo() {
        StringBuilder sb = new StringBuilder();

        // The device level result must be non-null, since its deviceLevel and videoRecordWidth are
        // read without a check.
        CameraConfig.CameraOptions cameraOptions = DeviceInfoPrefs.getInstance().getDeviceLevel();

        sb.append(String.format("DeviceLevel:%s", cameraOptions.deviceLevel));
        sb.append(" (");
        sb.append(" core:");
        sb.append(CameraConfig.core);
        sb.append(" memory:");
        sb.append(CameraConfig.memory);
        sb.append(" texture:");
        sb.append(CameraConfig.texture);
        sb.append(" )");
        sb.append("\n");

        sb.append(String.format("UsePbo: %s\n", RemoteSettingHelper.INSTANCE.isUsePboSync()));

        CommonUtils.appendFormatted("ParallelDegreeX:%.2f", new Object[]{takeParallelDegreeX}, sb, "\n");
        CommonUtils.appendFormatted("resolution:%dx%d", new Object[]{ScreenSize.getScreenWidth(), ScreenSize.getUsableHeight()}, sb, "\n");
        if (previewSize != null) {
            // Height is printed first, so a camera size of width 1920 and height 1080 appears as
            // 1080x1920; the picture line does the same.
            CommonUtils.appendFormatted("preview size:%dx%d", new Object[]{previewSize.height, previewSize.width}, sb, "\n");
        }
        if (takeSize != null) {
            CommonUtils.appendFormatted("picture size:%dx%d", new Object[]{takeSize.height, takeSize.width}, sb, "\n");
        }
        if (renderSize != null) {
            // Unlike the camera sizes, the render size prints width first and uses Locale.US so
            // the digits do not depend on the device locale.
            sb.append(String.format(Locale.US, "render size:%dx%d\n", renderSize.width, renderSize.height));
        }

        sb.append("video record width:");
        sb.append(cameraOptions.videoRecordWidth);
        sb.append("\n");

        sb.append("FocusMode:");
        // The constructor's model must be non-null, because focusMode and fps are read from it
        // here.
        sb.append(model.focusMode);
        sb.append("\n");

        sb.append("maxTexture:");
        sb.append(DeviceInfoPrefs.getInstance().getMaxTextureSize());
        sb.append("\n");

        CommonUtils.appendFormatted(" -intensity:%.2f", new Object[]{FilterOasisParam.filterIntensity}, sb, "\n");
        CommonUtils.appendFormatted(" -sharpen:%.2f", new Object[]{sharpen}, sb, "\n");
        CommonUtils.appendFormatted(" -blurPower:%.2f", new Object[]{blurPower}, sb, "\n");
        sb.append(String.format("fps:%.1f", model.fps)).append("\n");

        return sb.toString();
    }
}
