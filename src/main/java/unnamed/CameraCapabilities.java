package unnamed;

import android.hardware.Camera;

import com.linecorp.sodacam.android.camera.model.AspectRatioType;
import com.linecorp.sodacam.android.camera.model.DebugModel;

import java.util.List;

/**
 * What the open camera supports, read from its parameters, and the preview and picture sizes
 * chosen for the current aspect ratio. lowPictureMode holds whether zoom is supported.
 */
public class CameraCapabilities {
    /**
     * Number of cameras, counted on first use by switchCamera.
     */
    public static int instanceCount = 0;

    public boolean lowPictureMode;
    public int maxZoom;
    public List<CameraSize> previewSizes;
    public List<CameraSize> pictureSizes;
    public List<String> whiteBalanceModes;
    public List<String> sceneModes;
    public boolean focusAreaSupported;
    public boolean meteringAreaSupported;
    public boolean continuousPictureSupported;
    public boolean autoFocusAvailable;
    public CameraSize previewSize;
    public CameraSize pictureSize;

    public static class CameraSize {
        public int width;
        public int height;

        public CameraSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Longest side, in pixels, of the preview and of the images the device renders.
     */
    public static int preferredMaxSize(CameraConfig.CameraOptions options) {
        return options.maxImageSize;
    }

    /**
     * Chooses the preview and picture sizes for the ratio, reads the focus support and writes all
     * of it into params.
     */
    public void applyParameters(Camera.Parameters params, AspectRatioType aspectRatioType, boolean mirror) {
        previewSize = chooseSize(previewSizes, aspectRatioType, preferredMaxSize(DeviceInfoPrefs.getInstance().getDeviceLevel()));
        if (previewSize != null) {
            params.setPreviewSize(previewSize.width, previewSize.height);
        }
        applyPictureSize(params, aspectRatioType);

        focusAreaSupported = params.getMaxNumFocusAreas() > 0;
        meteringAreaSupported = params.getMaxNumMeteringAreas() > 0;
        List<String> focusModes = params.getSupportedFocusModes();
        continuousPictureSupported = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        autoFocusAvailable = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (continuousPictureSupported) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        DebugModel.previewSize = previewSize;
    }

    /**
     * The largest picture size of the ratio.
     */
    public void applyPictureSize(Camera.Parameters params, AspectRatioType aspectRatioType) {
        pictureSize = chooseSize(pictureSizes, aspectRatioType, Integer.MAX_VALUE);
        if (pictureSize != null) {
            params.setPictureSize(pictureSize.width, pictureSize.height);
        }
        DebugModel.takeSize = pictureSize;
    }

    /**
     * Camera sizes are landscape, so a 3:4 ratio matches 4:3 sizes. Among the sizes whose longer
     * side is at most maxSize, the largest one of the ratio wins; without one of the ratio, the
     * one of the nearest ratio.
     */
    private static CameraSize chooseSize(List<CameraSize> sizes, AspectRatioType aspectRatioType, int maxSize) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float ratio = (float) aspectRatioType.cameraHeightRatio / aspectRatioType.cameraWidthRatio;
        CameraSize best = null;
        float bestDiff = Float.MAX_VALUE;
        for (CameraSize size : sizes) {
            if (Math.max(size.width, size.height) > maxSize) {
                continue;
            }
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - ratio);
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best != null ? best : sizes.get(0);
    }
}
