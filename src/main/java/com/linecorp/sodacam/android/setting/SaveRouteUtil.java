/*
 * Resolves and stores where files are saved. getSaveRoutePath turns a SaveRoute into a directory
 * string, mostly under the public DCIM folder, and setSaveRoute writes a choice to AppConfig and
 * saves it. getDefaultSaveRoute picks the route to use, preferring one the user selected and
 * otherwise choosing by region and device type; getSaveFolderPath creates that route's directory
 * and returns its absolute path. SD_SODA is kept only while getNoPath gives a non-empty string,
 * otherwise getCurrentSaveRoute substitutes DCIM_CAMERA.
 */
package com.linecorp.sodacam.android.setting;

import android.os.Build;
import android.os.Environment;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.io.File;

import unnamed.AppConfig;
import unnamed.AppConfig2;
import unnamed.CameraConfig;
import unnamed.Logger;
import unnamed.LoggerHolder;
import unnamed.Region;

public class SaveRouteUtil {
    protected static final Logger logger = LoggerHolder.settingLogger;

    public static String getSaveRoutePath(SaveRoute saveRoute) {
        // The name resource becomes the last path segment, e.g. DCIM_SODA ends in the text of
        // save_route_2.
        String appName = SodaApplication.getAppContext().getString(saveRoute.getNameRes());
        // DCIM_CAMERA, DCIM_SODA and SANGJI resolve to DCIM plus the route name, MEIZU_DCIM to
        // DCIM itself and SD_SODA to getNoPath plus the name; SANGJI lands in the final branch.
        String path = saveRoute == SaveRoute.DCIM_CAMERA||saveRoute ==SaveRoute.DCIM_SODA
                ? Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + "/" + appName
                : saveRoute == SaveRoute.MEIZU_DCIM
                ? Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM) .getAbsolutePath()
                : saveRoute == SaveRoute.SD_SODA
                ? getNoPath() + "/" + appName
                : Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM)
                        + "/" + appName;
        return path;
    }

    public static void setSaveRoute(SaveRoute saveRoute) {
        AppConfig.getInstance().setSaveRoute(saveRoute);
        AppConfig.getInstance().save();
    }

    public static String getSaveFolderPath() {
        // Resolves through getDefaultSaveRoute, so the folder follows the user's pick when there
        // is one and the region and device default otherwise.
        File file = new File(SaveRouteUtil.getSaveRoutePath(getDefaultSaveRoute()));
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public static SaveRoute getCurrentSaveRoute() {
        SaveRoute saveRoute = AppConfig.getInstance().getSaveRoute();
        // A stored SD_SODA becomes DCIM_CAMERA whenever storage is not writable; every other route
        // passes through unchanged.
        return SaveRoute.SD_SODA == saveRoute && !isStorageWritable()
                ? SaveRoute.DCIM_CAMERA
                : saveRoute;
    }

    public static String getNoPath() {
        int sdkInt = Build.VERSION.SDK_INT;
        return "";
    }

    public static boolean checkSangjiAvailable() {
        // On other devices this returns false without touching AppConfig; on Sangji devices the
        // folder is probed on every call and the answer is cached in AppConfig.
        if (CameraConfig.isSangjiDevice()) {
            AppConfig.getInstance()
                    .setSangjiFolderExists(new File(getSaveRoutePath(SaveRoute.SANGJI)).exists());
            return AppConfig.getInstance().isSangjiFolderExists();
        } else {
            return false;
        }
    }

    public static SaveRoute getDefaultSaveRoute() {
        // A route the user picked wins, though a picked SD_SODA still goes through the writability
        // fallback.
        if (AppConfig.getInstance().isSaveRouteSelected()) {
            return getCurrentSaveRoute();
        }
        SaveRoute saveRoute = SaveRoute.DCIM_CAMERA;
        if (Region.CHINA == AppConfig2.region) {
            boolean useDeviceFolder;
            if (CameraConfig.isSangjiDevice()) {
                // The folder is probed only while isSangjiFolderChecked is false; otherwise the
                // flag stored by an earlier check is reused.
                if (!AppConfig.getInstance().isSangjiFolderChecked()) {
                    AppConfig.getInstance()
                            .setSangjiFolderExists(new File(getSaveRoutePath(SaveRoute.SANGJI)).exists());
                }
                useDeviceFolder = AppConfig.getInstance().isSangjiFolderExists();
            } else if (CameraConfig.isMeizuDevice()) {
                useDeviceFolder = AppConfig.getInstance().isMeizuDcimEnabled();
            } else {
                useDeviceFolder = false;
            }
            if (useDeviceFolder) {
                // useDeviceFolder can only be true on a Sangji or Meizu device, so this two-way choice covers
                // every case.
                saveRoute = CameraConfig.isSangjiDevice() ? SaveRoute.SANGJI : SaveRoute.MEIZU_DCIM;
            }
        } else {
            // Outside China the default is DCIM_CAMERA, e.g. a Meizu device in another region
            // still gets DCIM_CAMERA.
            saveRoute = SaveRoute.DCIM_CAMERA;
        }
        return saveRoute;
    }

    public static boolean isStorageWritable() {
        boolean writable = true;
        // Writability depends only on getNoPath being non-empty; no filesystem check is made.
        if (StringUtils.isEmpty(getNoPath())) {
            writable = false;
        }
        return writable;
    }
}
