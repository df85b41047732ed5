/*
 * Holds one media entry's metadata and sorts it by its MIME type into video, image, GIF or plain
 * file. Each is*() query runs detectMediaType only while mediaType is null and then compares
 * against the cached value, so a later change to mimeType is not picked up unless mediaType is
 * reset to null.
 */
package unnamed;

import android.net.Uri;

import java.util.Date;

public class GalleryItem {
    public Uri uri;
    public String path;
    public String mimeType = "";
    public String displayName;
    public Date dateAdded;
    public long size;

    public MediaType2 mediaType;

    /**
     * The "video/" prefix is tested before "image/". An image type containing "gif" anywhere, such
     * as "image/gif", becomes GIF. A null mimeType, the default "", or something like
     * "application/pdf" falls through to FILE.
     */
    private void detectMediaType() {
        if(mimeType != null && mimeType.startsWith("video/")) {
            this.mediaType = MediaType2.VIDEO;
        }
        else if(mimeType != null && mimeType.startsWith("image/")) {
            this.mediaType = MediaType2.IMAGE;
            if(mimeType.contains("gif")) {
                this.mediaType = MediaType2.GIF;
            }
        }
        else {
            this.mediaType = MediaType2.FILE;
        }
    }
    public boolean isFile() {
        // mimeType을 확인하여 결정한다.
        if(mediaType == null) {
            detectMediaType();
        }
        return mediaType == MediaType2.FILE;
    }

    public boolean isGif() {
        if(mediaType == null) {
            detectMediaType();
        }
        return mediaType == MediaType2.GIF;
    }

    public boolean isImage() {
        if(mediaType == null) {
            detectMediaType();
        }

        return mediaType == MediaType2.IMAGE;
    }

    public boolean isVideo() {
        if(mediaType == null) {
            detectMediaType();
        }
        return mediaType == MediaType2.VIDEO;
    }
}
