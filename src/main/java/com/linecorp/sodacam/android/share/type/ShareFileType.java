package com.linecorp.sodacam.android.share.type;

/**
 * The kind of file being shared. ShareTypeStore keeps one recently-used list per constant, keyed by
 * the lower-cased name.
 */
public enum ShareFileType {
    PHOTO, VIDEO, GIF;

    /**
     * The MIME type asked of the apps that may receive the file.
     */
    public String getMimeType() {
        return this == VIDEO ? "video/*" : "image/*";
    }
}
