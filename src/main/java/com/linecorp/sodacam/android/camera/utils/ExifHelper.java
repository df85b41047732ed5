/*
 * Copies EXIF metadata between JPEG data and an ExifInfo holder. The two read methods parse a file
 * or a byte array with the metadata-extractor library and walk its IFD0, SubIFD and GPS
 * directories. Tags from the first two go to applyIfd0Tag and applySubIfdTag, and each tag's text
 * description becomes an ExifInfo field. GPS data is taken from the directory's GeoLocation when
 * reading a file, or passed tag by tag to applyGpsTag when reading bytes. writeExifInfo sets those
 * fields back onto an Android ExifInterface, with writeLocationAttributes and writeAttributes
 * handling GPS and exposure values, and then saves. Errors are logged, not thrown: the read
 * methods always return an ExifInfo, and a failed write does nothing further.
 */
package com.linecorp.sodacam.android.camera.utils;

import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.Build;

import com.drew.imaging.ImageMetadataReader;
import com.drew.lang.GeoLocation;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.utils.FileUtils;
import com.linecorp.sodacam.android.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.PerfTracer;
import unnamed.Logger;

public class ExifHelper {

    private static final Logger LOG = new Logger("ExifHelper");

    public static void writeExifInfo(String filePath, ExifInfo exifInfo) {
        // A null ExifInfo writes nothing and leaves the file untouched.
        if (exifInfo == null) {
            return;
        }

        LOG.verbose("exifInfo:" + exifInfo.toString());

        try {
            // Opening the file loads its existing tags, so any attribute not set below keeps its
            // current value when the file is saved.
            ExifInterface exif = new ExifInterface(filePath);

            // apply GPS
            ExifLocation location = exifInfo.location;
            if (location != null) {
                writeLocationAttributes(exif, location);
            }

            // apply flash
            if (exifInfo.flash != Integer.MAX_VALUE) {
                // Integer.MAX_VALUE marks a field as unset, so flash, white balance and focal
                // length are written only when they were filled in. The read methods store 0 or 1
                // for flash and for white balance.
                exif.setAttribute(ExifInterface.TAG_FLASH, Integer.toString(exifInfo.flash));
            }

            // apply whiteBalance
            if (exifInfo.whiteBalance != Integer.MAX_VALUE) {
                exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, Integer.toString(exifInfo.whiteBalance));
            }

            // focalLength
            if (exifInfo.focalLength != Integer.MAX_VALUE) {
                // A focal length that failed to parse during reading arrives as 0 and is written
                // as "0.0".
                exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, Float.toString(exifInfo.focalLength));
            }

            // image size
            exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, Integer.toString(exifInfo.imageHeight));
            // Width and height are written every time, so an ExifInfo whose size was never read
            // puts 0 into both.
            exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, Integer.toString(exifInfo.imageWidth));

            // orientation
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(toExifOrientation(exifInfo.getOrientation())));
            // The orientation above is held in degrees and mapped to an EXIF code by
            // toExifOrientation, so 270 becomes ORIENTATION_ROTATE_270. TAG_MAKE receives
            // createTime, the field that applyIfd0Tag fills from the make tag, so a
            // read-then-write round trip carries the make through.
            exif.setAttribute(ExifInterface.TAG_MAKE, exifInfo.createTime);
            exif.setAttribute(ExifInterface.TAG_MODEL, exifInfo.model);

            // user comments
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, exifInfo.whiteBalanceText);
            // TAG_DATETIME holds the moment of writing, not of capture, because the dateTime read
            // from the source is not written back. The pattern is the colon form EXIF uses, and
            // Locale.ENGLISH keeps the digits ASCII, so a quarter past two in the afternoon
            // renders its time part as 14:15:00.
            Date date = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ENGLISH);
            String time = df.format(date);
            exif.setAttribute(ExifInterface.TAG_DATETIME, time);

            // F-number, exposure and ISO are set last, and only when they are non-empty.
            writeAttributes(exif, exifInfo);

            PerfTracer tracer = new PerfTracer(LOG);
            tracer.start();
            // saveAttributes rewrites the file with every attribute set above, so it must come
            // after all setAttribute calls. The tracer times only this write.
            exif.saveAttributes();
            tracer.log("Exif info save completed!!");
        } catch (Exception e) {
            // Any failure, from opening the file to saving it, is logged and swallowed, and the
            // file may then keep its old tags.
            LOG.warn(e);
        }
    }

    /**
     * Types other than model, make and orientation are ignored. A null orientation description
     * throws, and the read loops then skip that tag.
     */
    private static void applyIfd0Tag(Tag tag, ExifInfo exifInfo) throws Exception {
        switch (tag.getTagType()) {
            case ExifIFD0Directory.TAG_MODEL:
                exifInfo.model = tag.getDescription();
                break;
            case ExifIFD0Directory.TAG_MAKE:
                exifInfo.createTime = tag.getDescription();
                break;
            case ExifIFD0Directory.TAG_ORIENTATION:
                // The description is text such as "Right side, top (Rotate 90 CW)". Its rotation is
                // stored in degrees, and text naming no rotation gives 0.
                int orientation = rotationFromDescription(tag.getDescription());
                exifInfo.setOrientation(orientation);
                break;
        }
    }

    /**
     * The text is lowercased and the substrings are checked in order, so "Right side, top (Rotate
     * 90 CW)" gives 90.
     */
    private static int rotationFromDescription(String description) {
        String text = description.toLowerCase(Locale.ENGLISH);
        if (text.contains("rotate 90")) {
            return 90;
        } else if (text.contains("rotate 180")) {
            return 180;
        } else if (text.contains("rotate 270")) {
            return 270;
        }
        return 0;
    }

    /**
     * The " pixels" suffix is stripped and the rest parsed, so "4032 pixels" gives 4032. Anything
     * unparsable is logged and yields 0.
     */
    private static int parsePixelCount(Tag tag) {
        String width = tag.getDescription();
        width = width.replace(" pixels", "");
        int value = 0;
        try {
            value = Integer.parseInt(width);
        } catch (Exception e) {
            LOG.warn(e);
        }
        return value;
    }

    /**
     * The ExifLocation is created on the first GPS tag, so data with no GPS directory leaves
     * location null and writeExifInfo skips GPS. Each value is kept as its description text,
     * without conversion.
     */
    private static void applyGpsTag(Tag tag, ExifInfo exifInfo) {
        if (exifInfo.location == null) {
            exifInfo.location = new ExifLocation();
        }

        switch (tag.getTagType()) {
            case GpsDirectory.TAG_LATITUDE_REF:
                exifInfo.location.latitudeRef = tag.getDescription();
                break;
            case GpsDirectory.TAG_LATITUDE:
                exifInfo.location.latitude = tag.getDescription();
                break;
            case GpsDirectory.TAG_LONGITUDE_REF:
                exifInfo.location.longitudeRef = tag.getDescription();
                break;
            case GpsDirectory.TAG_LONGITUDE:
                exifInfo.location.longitude = tag.getDescription();
                break;
            case GpsDirectory.TAG_ALTITUDE_REF:
                exifInfo.location.altitudeRef = tag.getDescription();
                break;
            case GpsDirectory.TAG_ALTITUDE:
                exifInfo.location.altitude = tag.getDescription();
                break;
            case GpsDirectory.TAG_TIME_STAMP:
                exifInfo.location.timeStamp = tag.getDescription();
                break;
            case GpsDirectory.TAG_DATE_STAMP:
                exifInfo.location.dateStamp = tag.getDescription();
                break;
            case GpsDirectory.TAG_PROCESSING_METHOD:
                exifInfo.location.processingMethod = tag.getDescription();
                break;
        }
    }

    /**
     * The tag is mapped by its type, and types not listed are ignored.
     */
    private static void applySubIfdTag(Tag tag, ExifInfo exifInfo) throws Exception {
        switch (tag.getTagType()) {
            case ExifSubIFDDirectory.TAG_EXIF_IMAGE_HEIGHT:
                exifInfo.imageHeight = parsePixelCount(tag);
                break;
            case ExifSubIFDDirectory.TAG_EXIF_IMAGE_WIDTH:
                exifInfo.imageWidth = parsePixelCount(tag);
                break;
            case ExifSubIFDDirectory.TAG_EXPOSURE_TIME:
                exifInfo.exposureTime = tag.getDescription();
                break;
            case ExifSubIFDDirectory.TAG_ISO_EQUIVALENT:
                exifInfo.iso = tag.getDescription();
                break;
            case ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL:
                exifInfo.dateTime = tag.getDescription();
                break;
            case ExifSubIFDDirectory.TAG_APERTURE:
                // Every "F" is removed, so "F2.2" becomes "2.2", the form that writeAttributes
                // passes to TAG_F_NUMBER.
                exifInfo.aperture = tag.getDescription().replace("F", "");
                break;
            case ExifSubIFDDirectory.TAG_FLASH:
                String flashDesc = tag.getDescription();
                // Only the exact text "Flash did not fire" gives 0, and every other description
                // gives 1.
                exifInfo.flash = "Flash did not fire".equals(flashDesc) ? 0 : 1;
                break;
            case ExifSubIFDDirectory.TAG_WHITE_BALANCE_MODE:
                String wbDesc = tag.getDescription();
                // Likewise, only "Auto white balance" gives 0 and any other mode gives 1.
                exifInfo.whiteBalance = "Auto white balance".equals(wbDesc) ? 0 : 1;
                break;
            case ExifSubIFDDirectory.TAG_FOCAL_LENGTH:
                // " mm" becomes a space, so "4.2 mm" turns into "4.2 ". Float.parseFloat accepts
                // that because it trims surrounding whitespace, and a failed parse leaves 0.
                String fl = tag.getDescription().replace(" mm", " ");
                float fle = 0;
                try {
                    fle = Float.parseFloat(fl);
                } catch (Exception e) {
                    LOG.warn(e);
                }
                exifInfo.focalLength = fle;
                break;
        }
    }

    /**
     * Degrees are first normalized into 0..359, so -90 becomes 270 and 450 becomes 90. Any value
     * that is not then 90, 180 or 270, such as 45, maps to ORIENTATION_NORMAL.
     */
    static int toExifOrientation(int rotation) {
        rotation %= 360;
        if (rotation < 0) {
            rotation += 360;
        }

        int exifRotation;
        switch (rotation) {
            case 90:
                exifRotation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                exifRotation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                exifRotation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                exifRotation = ExifInterface.ORIENTATION_NORMAL;
        }

        return exifRotation;
    }

    /**
     * Each value is written only when the read step filled it, so empty fields keep whatever the
     * file already holds.
     */
    private static void writeAttributes(ExifInterface exif, ExifInfo exifInfo) {
        int currentApiVersion = Build.VERSION.SDK_INT;

        if (StringUtils.isNotEmpty(exifInfo.aperture)) {
            exif.setAttribute(ExifInterface.TAG_F_NUMBER, exifInfo.aperture);
        }

        if (StringUtils.isNotEmpty(exifInfo.exposureTime)) {
            exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exifInfo.exposureTime);
        }

        if (StringUtils.isNotEmpty(exifInfo.iso)) {
            exif.setAttribute(ExifInterface.TAG_ISO, exifInfo.iso);
        }
    }

    /**
     * Each GPS value is written only when it is non-empty, as the text stored in the ExifLocation.
     * The debug log runs only while the feature flag is enabled.
     */
    private static void writeLocationAttributes(ExifInterface exif, ExifLocation location) {
        if (location == null) {
            return;
        }

        if (StringUtils.isNotEmpty(location.processingMethod)) {
            exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, location.processingMethod);
        }

        if (StringUtils.isNotEmpty(location.latitude)) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, location.latitude);
        }

        if (StringUtils.isNotEmpty(location.latitudeRef)) {
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.latitudeRef);
        }

        if (StringUtils.isNotEmpty(location.longitude)) {
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, location.longitude);
        }

        if (StringUtils.isNotEmpty(location.longitudeRef)) {
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.longitudeRef);
        }

        int currentApiVersion = Build.VERSION.SDK_INT;

        if (StringUtils.isNotEmpty(location.altitude)) {
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, location.altitude);
        }

        if (StringUtils.isNotEmpty(location.altitudeRef)) {
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, location.altitudeRef);
        }

        if (FeatureFlag.getEnabled()) {
            LOG.debug("=== setLocationAttribute " + location);
        }
    }

    /**
     * A null path, or a failure at any point, returns the ExifInfo with whatever fields were set
     * so far. GPS here comes from the directory's computed GeoLocation rather than tag by tag, and
     * it also fills gpsLocation.
     */
    public static ExifInfo readExifInfoFromFile(String filePath) {
        ExifInfo exifInfo = new ExifInfo();

        if (filePath == null) {
            return exifInfo;
        }

        PerfTracer tracer = new PerfTracer(LOG);

        FileInputStream istr = null;
        BufferedInputStream in = null;
        try {
            istr = new FileInputStream(filePath);
            in = new BufferedInputStream(istr);

            Metadata metadata = ImageMetadataReader.readMetadata(in);

            // The streams are closed as soon as the metadata is parsed. The finally block closes
            // them again quietly in case parsing threw first.
            istr.close();
            in.close();

            for (Directory directory : metadata.getDirectories()) {
                if (directory instanceof ExifIFD0Directory) {
                    for (Tag tag : directory.getTags()) {
                        // Each tag has its own catch, so a bad tag skips only itself and the rest
                        // of the directory is still read.
                        try {
                            applyIfd0Tag(tag, exifInfo);
                        } catch (Exception e) {
                            // tags that fail to parse are skipped
                        }
                    }
                } else if (directory instanceof ExifSubIFDDirectory) {
                    for (Tag tag : directory.getTags()) {
                        try {
                            applySubIfdTag(tag, exifInfo);
                        } catch (Exception e) {
                            // tags that fail to parse are skipped
                        }
                    }
                } else if (directory instanceof GpsDirectory) {
                    GeoLocation geoLocation = ((GpsDirectory) directory).getGeoLocation();
                    // location is replaced by every GPS directory, while gpsLocation is filled
                    // only once, from the first GPS directory seen.
                    exifInfo.location = new ExifLocation(geoLocation);

                    if (exifInfo.gpsLocation == null) {
                        exifInfo.gpsLocation = new Location(LocationManager.GPS_PROVIDER);
                        exifInfo.gpsLocation.setLatitude(geoLocation.getLatitude());
                        exifInfo.gpsLocation.setLongitude(geoLocation.getLongitude());
                    }
                }
            }
        } catch (Exception e) {
            LOG.warn(e);
        } finally {
            // The tracer stops whether or not reading succeeded.
            tracer.stop("getExifInfoFromFile");
            FileUtils.closeQuietly(istr);
            FileUtils.closeQuietly(in);
        }

        return exifInfo;
    }

    /**
     * This has the same contract for an in-memory image: null data gives an empty ExifInfo. GPS
     * tags go one by one through applyGpsTag and keep their text, and gpsLocation is left unset.
     */
    public static ExifInfo readExifInfoFromBytes(byte[] imgData) {
        ExifInfo exifInfo = new ExifInfo();

        if (imgData == null) {
            return exifInfo;
        }

        PerfTracer tracer = new PerfTracer(LOG);

        ByteArrayInputStream istr = new ByteArrayInputStream(imgData);
        BufferedInputStream in = new BufferedInputStream(istr);
        Metadata metadata;

        try {
            metadata = ImageMetadataReader.readMetadata(in);

            istr.close();
            in.close();

            for (Directory directory : metadata.getDirectories()) {
                // The per-tag catch covers all three directory kinds, so a failing tag skips only
                // itself.
                for (Tag tag : directory.getTags()) {
                    try {
                        if (directory instanceof ExifIFD0Directory) {
                            applyIfd0Tag(tag, exifInfo);
                        } else if (directory instanceof ExifSubIFDDirectory) {
                            applySubIfdTag(tag, exifInfo);
                        } else if (directory instanceof GpsDirectory) {
                            applyGpsTag(tag, exifInfo);
                        }
                    } catch (Exception e) {
                        // tags that fail to parse are skipped
                    }
                }
            }
        } catch (Exception e) {
            LOG.warn(e);
        } finally {
            tracer.stop("getExifInfoFromImageData");

            FileUtils.closeQuietly(istr);
            FileUtils.closeQuietly(in);
        }

        return exifInfo;
    }
}
