package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.linecorp.kale.android.config.DeviceConfig;
import com.linecorp.sodacam.android.SodaApplication;

/**
 * Device facts the camera and the renderers tune themselves by: the device level worked out from
 * the CPU cores, the memory and the GL texture limit, and a few device checks.
 */
public class CameraConfig {
    public static final int core = Runtime.getRuntime().availableProcessors();
    /**
     * Total memory in MB.
     */
    public static final long memory = readMemoryMb();
    /**
     * The GL texture limit last measured by the renderer.
     */
    public static int texture;

    /**
     * Device levels from the weakest to the strongest. level is the int kept in preferences;
     * rank orders the levels; the sizes are in pixels.
     */
    public enum CameraOptions {
        UNKNOWN(0, "Unknown", 720, 1920, 720, 24, DeviceConfig.SmoothType.NEW, false),
        LEVEL_C(1, "C", 540, 1280, 480, 20, DeviceConfig.SmoothType.LEGACY, false),
        LEVEL_B(2, "B", 720, 1920, 720, 24, DeviceConfig.SmoothType.NEW, false),
        LEVEL_A(3, "A", 1080, 2560, 720, 30, DeviceConfig.SmoothType.MEAN_VAR, true),
        LEVEL_S(4, "S", 1080, 3264, 1080, 30, DeviceConfig.SmoothType.MEAN_VAR, true);

        public final int level;
        public final int rank;
        public final int kuruValue;
        public final String code;
        public final String deviceLevel;
        public final int maxRenderWidth;
        public final int maxImageSize;
        public final int videoRecordWidth;
        public final int recordingFps;
        public final DeviceConfig.SmoothType smoothType;
        public final boolean usePbo;

        CameraOptions(int level, String code, int maxRenderWidth, int maxImageSize, int videoRecordWidth,
                      int recordingFps, DeviceConfig.SmoothType smoothType, boolean usePbo) {
            this.level = level;
            this.rank = level;
            this.kuruValue = level;
            this.code = code;
            this.deviceLevel = code;
            this.maxRenderWidth = maxRenderWidth;
            this.maxImageSize = maxImageSize;
            this.videoRecordWidth = videoRecordWidth;
            this.recordingFps = recordingFps;
            this.smoothType = smoothType;
            this.usePbo = usePbo;
        }

        public boolean isLowEnd() {
            return this == LEVEL_C;
        }

        /**
         * A level with no match is UNKNOWN.
         */
        public static CameraOptions fromLevel(int level) {
            for (CameraOptions options : values()) {
                if (options.level == level) {
                    return options;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Works the level out from the cores, the memory and the stored texture limit.
     */
    public static CameraOptions getCameraOptions() {
        texture = DeviceInfoPrefs.getInstance().getMaxTextureSize();
        if (core >= 8 && memory >= 5500 && texture >= 16384) {
            return CameraOptions.LEVEL_S;
        } else if (core >= 8 && memory >= 3500) {
            return CameraOptions.LEVEL_A;
        } else if (core >= 4 && memory >= 2500) {
            return CameraOptions.LEVEL_B;
        }
        return CameraOptions.LEVEL_C;
    }

    private static long readMemoryMb() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) SodaApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);
        return info.totalMem / (1024 * 1024);
    }

    public static boolean isEnabled() {
        return Camera.getNumberOfCameras() > 0;
    }

    public static boolean isRestricted() {
        ActivityManager am = (ActivityManager) SodaApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am.isLowRamDevice();
    }

    public static boolean isLowEndDevice() {
        return DeviceInfoPrefs.getInstance().getDeviceLevel().isLowEnd();
    }

    public static boolean isLargeScreen() {
        return ScreenSize.getScreenWidth() >= 1440;
    }

    public static boolean isMeizuDevice() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSangjiDevice() {
        return "sangji".equalsIgnoreCase(Build.MANUFACTURER) || "sangji".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * True when the back camera's sensor is mounted upside down (orientation 270).
     */
    public static boolean isReversedOrientation() {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return info.orientation == 270;
            }
        }
        return false;
    }

    public static boolean isSensorEnabled() {
        SensorManager sensorManager = (SensorManager) SodaApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }
}
