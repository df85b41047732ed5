/*
 * Extracts a zip archive, which may be password protected, into a directory with zip4j. It times
 * the work with PerfTracer and logs the paths when FeatureFlag is on.
 */
package com.linecorp.sodacam.android.infra.serverapi;

import com.linecorp.sodacam.android.infra.config.FeatureFlag;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import unnamed.Logger;
import unnamed.PerfTracer;

public class ZipUtils {


    static final Logger logger = new Logger("food");

    /**
     * Returns false only when zip4j raises ZipException; any other exception reaches
     * the caller.
     */
    public static boolean unzip(String path, String dstPath, String passwd) {
        if (FeatureFlag.getEnabled()) {
            logger.debug("zip srcPath:" + path);
            logger.debug("zip dstPath:" + dstPath);
            // Only whether a password was given is logged, never its text.
            logger.debug("zip password:" + (passwd == null ? null : "****"));
        }

        PerfTracer tracer = new PerfTracer(logger);
        tracer.start();

        try {
            ZipFile zipFile = new ZipFile(path);

            // The password is applied only to encrypted archives; for those, a null passwd throws
            // NullPointerException, which the catch below does not handle.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(passwd.toCharArray());
            }
            zipFile.extractAll(dstPath);
        }
        catch (ZipException exception) {
            logger.error(exception);
            tracer.stop("unzip failed!!");
            return false;
        }

        tracer.stop("unzip time");
        return true;
    }

}
