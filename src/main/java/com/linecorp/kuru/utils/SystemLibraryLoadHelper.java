/*
 * Loads a native library by name, and if the normal lookup fails, retries from the app's own path
 * /data/data/<package>/lib/lib<name>.so, rethrowing the first error when that file is absent.
 */
package com.linecorp.kuru.utils;

import com.linecorp.kuru.KuruConfig;

import java.io.File;

import unnamed.CommonUtils;

public class SystemLibraryLoadHelper {

    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            loadLibraryByPath(libName, e);
        }
    }

    private static void loadLibraryByPath(String libName, UnsatisfiedLinkError e) {

        // Needs KuruConfig's context to have been set by its init before this fallback runs.
        String libFullName = CommonUtils.newBuilderFromString("/data/data/")
            .append(KuruConfig.INSTANCE.context.getPackageName())
            .append("/lib/lib")
            .append(libName)
            .append(".so")
            .toString();

        File file = new File(libFullName);
        if (!file.exists()) {
            throw e;
        }

        System.load(libFullName);
    }
}
