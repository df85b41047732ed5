package com.linecorp.sodacam.android.utils;

/**
 * Two storage locations, each holding its directory name in the package-visible directoryName
 * field.
 */
public enum  StorageDirectory {
    CACHE("cache"),
    FILES("files");

    String directoryName;
    StorageDirectory(String directoryName) {
        this.directoryName = directoryName;
    }
}
