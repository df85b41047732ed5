package com.linecorp.sodacam.android.kuru.sticker;

import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import unnamed.Logger;
import unnamed.LoggerHolder;

/**
 * A sticker kept in a folder: the folder's sticker.json ({"result": {...}}) read into a
 * DownloadedSticker, whose items the renderers send to the engine with paths under the folder.
 * Subclasses say where the folder is (the app's assets or the files directory).
 */
public abstract class StickerModel {
    protected static final Logger LOG = LoggerHolder.DEFAULT;
    static final String JSON_FILE_NAME = "sticker.json";

    protected String folderPath = "";
    private String encryptionSuffix = "";
    private DownloadedSticker downloadedSticker;

    /**
     * The parsed sticker, its special filter meta read; null when the JSON could not be read.
     */
    public DownloadedSticker getDownloadedSticker() {
        return downloadedSticker;
    }

    /**
     * The folder as the engine reads it; the items' resource paths are made under it.
     */
    public String getFolderPath() {
        return folderPath;
    }

    /**
     * Kept with the model: the content id a downloaded folder's resources belong to.
     */
    public void setEncryptionSuffix(String encryptionSuffix) {
        this.encryptionSuffix = encryptionSuffix;
    }

    /**
     * Keeps folderPath and reads its sticker.json. A missing or broken file is logged and leaves
     * no sticker, which callers take as content that cannot be used.
     */
    public StickerModel setFolderPathAndLoadJson(String folderPath) {
        this.folderPath = folderPath;
        downloadedSticker = null;
        try (InputStream in = openJson(folderPath)) {
            DownloadedSticker sticker = DownloadedSticker.fromJson(readText(in), getFolderPath());
            sticker.populate();
            downloadedSticker = sticker;
        } catch (Exception e) {
            LOG.warn("sticker json not loaded from " + folderPath, e);
        }
        return this;
    }

    /**
     * The folder's sticker.json.
     */
    protected abstract InputStream openJson(String folderPath) throws IOException;

    private static String readText(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        char[] buffer = new char[4096];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            text.append(buffer, 0, read);
        }
        return text.toString();
    }
}
