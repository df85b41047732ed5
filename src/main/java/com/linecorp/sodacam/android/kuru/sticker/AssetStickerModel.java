package com.linecorp.sodacam.android.kuru.sticker;

import com.linecorp.sodacam.android.SodaApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker bundled in the app's assets, e.g. the script filters under filter/script/. The engine
 * reads the folder by its asset:// URI.
 */
public class AssetStickerModel extends StickerModel {

    @Override
    public AssetStickerModel setFolderPathAndLoadJson(String folderPath) {
        return (AssetStickerModel) super.setFolderPathAndLoadJson(folderPath);
    }

    @Override
    public String getFolderPath() {
        return "asset://" + folderPath;
    }

    @Override
    protected InputStream openJson(String folderPath) throws IOException {
        return SodaApplication.getAppContext().getAssets().open(folderPath + "/" + JSON_FILE_NAME);
    }
}
