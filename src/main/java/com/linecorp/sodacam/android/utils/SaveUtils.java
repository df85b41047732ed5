/*
 * Builds file paths for new photos and videos in the configured save folder. Each path joins the
 * folder, a separator and a millisecond timestamp with a .jpg or .mp4 extension, and the folder is
 * created on every call.
 */
package com.linecorp.sodacam.android.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.linecorp.sodacam.android.setting.SaveRouteUtil;

import unnamed.CommonUtils;
import unnamed.Logger;

public class SaveUtils {

    private final static Logger LOG = new Logger("SaveUtils");
    public static String getSaveDirectory() {
        String extPath = SaveRouteUtil.getSaveFolderPath();
        // Ensures the folder exists before any path inside it is handed out.
        FileUtils.createDirectory(extPath);
        return extPath;
    }
    public static String newImagePath() {
        String extPath = getSaveDirectory();
        Date date = new Date();
        // A new formatter on each call keeps the non-thread-safe SimpleDateFormat private to one
        // thread; Locale.ENGLISH fixes the digits and format whatever the device locale.
        SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.ENGLISH);
        String timeString = TIME_FORMAT.format(date);
        // Two calls within the same millisecond return the same path.
        String extFilePath = CommonUtils.appendStrings(CommonUtils.newBuilderFromString(extPath), File.separator, timeString + ".jpg");
        return extFilePath;
    }
    public static String newVideoPath() {
        String extPath = getSaveDirectory();
        Date date = new Date();
        SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.ENGLISH);
        String timeString = TIME_FORMAT.format(date);
        // Same naming as newImagePath, differing only in the .mp4 extension.
        String extFilePath = CommonUtils.appendStrings(CommonUtils.newBuilderFromString(extPath), File.separator, timeString + ".mp4");
        return extFilePath;
    }
}
