package com.linecorp.sodacam.android.kuru.sticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker unpacked from downloaded content (a filter, makeup or style zip) into a folder under
 * the app's files directory.
 */
public class DownloadedStickerModel extends StickerModel {

    @Override
    public DownloadedStickerModel setFolderPathAndLoadJson(String folderPath) {
        return (DownloadedStickerModel) super.setFolderPathAndLoadJson(folderPath);
    }

    @Override
    protected InputStream openJson(String folderPath) throws IOException {
        return new FileInputStream(new File(folderPath, JSON_FILE_NAME));
    }
}
