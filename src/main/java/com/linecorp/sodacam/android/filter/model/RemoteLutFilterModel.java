/*
 * Sets up a downloaded filter from a sticker package, split by whether the package holds a LUT
 * item. When it does, the folder and that item's resource name (minus ".zip") give a directory,
 * the sticker is handed to the base model, and the directory is scanned for LUT files that set the
 * front and back paths. If the package also has a script item, the LUT item is taken out of its
 * item list and the sticker stays attached; otherwise the sticker is detached from the base model.
 * Without a LUT item, the package's own resourcePath is recorded and no directory scan happens.
 */
package com.linecorp.sodacam.android.filter.model;

import com.linecorp.kale.android.camera.shooting.sticker.DownloadedSticker;
import com.linecorp.kale.android.camera.shooting.sticker.DrawType;
import com.linecorp.kale.android.camera.shooting.sticker.StickerItem;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteLutFilterModel extends LutFilterModel {
    /**
     * Both paths are set only in setLocalStickerModel, and initLutPath reads them, so the scan has
     * to run after they are assigned.
     */
    private String folderPath;
    private String resourcePath;

    public RemoteLutFilterModel(int id) {
        super(id, StickerItem.ResourceLocation.REMOTE);
    }

    /**
     * Matching is by substring, so any file whose name contains "lut.dat" sets both paths. Names
     * such as "lut_front.dat" do not contain "lut.dat" and set one side only. A later match
     * overwrites an earlier one, in the order File.list returns. If the directory is missing or
     * unreadable, list returns null and no path is set.
     */
    private final void initLutPath() {
        String[] list = new File(folderPath, resourcePath).list();
        if (list != null) {
            for (String str : list) {
                Intrinsics.checkNotNullExpressionValue(str, "it");
                // The false argument makes the match case-sensitive.
                if (StringsKt.contains(str, "lut.dat", false)) {
                    String str2 = folderPath + "/" + resourcePath + "/" + str;
                    setFrontLutPath(str2);
                    setBackLutPath(str2);
                } else if (StringsKt.contains(str, "lut_front.dat", false)) {
                    setFrontLutPath(folderPath + "/" + resourcePath + "/" + str);
                } else if (StringsKt.contains(str, "lut_back.dat", false)) {
                    setBackLutPath(folderPath + "/" + resourcePath + "/" + str);
                }
            }
        }
    }

    @Override // com.linecorp.sodacam.android.filter.model.LutFilterModel
    @NotNull
    public LutFilterModel setLocalStickerModel(@NotNull StickerModel stickerModel) {
        List<StickerItem> list;
        Intrinsics.checkNotNullParameter(stickerModel, "localStickerModel");
        DownloadedSticker downloadedSticker = stickerModel.getDownloadedSticker();
        // Holds the index of the first LUT item; it stays -1 when there is no sticker, no item
        // list or no LUT item.
        int i = -1;
        boolean hasScript = false;
        if (downloadedSticker != null) {
            List<StickerItem> list2 = downloadedSticker.items;
            if (list2 != null) {
                Iterator<StickerItem> it = list2.iterator();
                int i2 = 0;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    if (it.next().drawType == DrawType.LUT) {
                        i = i2;
                        break;
                    }
                    i2++;
                }
            }
        }
        DownloadedSticker downloadedSticker2 = stickerModel.getDownloadedSticker();
        // A second pass over the same list sets hasScript if any item is a SCRIPT item; an empty
        // or absent list leaves it false.
        if (!(downloadedSticker2 == null || (list = downloadedSticker2.items) == null || list.isEmpty())) {
            Iterator<StickerItem> it2 = list.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                } else if (it2.next().drawType == DrawType.SCRIPT) {
                    hasScript = true;
                    break;
                }
            }
        }
        if (i >= 0) {
            this.folderPath = stickerModel.getFolderPath();
            DownloadedSticker downloadedSticker3 = stickerModel.getDownloadedSticker();
            String str = null;
            // The index from the first pass is still valid here because the list has not been
            // changed in between.
            StickerItem item = (downloadedSticker3 == null || (list = downloadedSticker3.items) == null) ? null : list.get(i);
            // Every ".zip" in the resource name is removed, so "lut_a.zip" becomes the directory
            // name "lut_a"; a null item or name leaves resourcePath null.
            this.resourcePath = (item == null || (str = item.resourceName) == null) ? null : StringsKt.replace(str, ".zip", "", false);
            super.setLocalStickerModel(stickerModel).initDefaultScriptFilterPower().initDefaultMakeUpPower();
            initLutPath();
            if (hasScript) {
                DownloadedSticker downloadedSticker4 = stickerModel.getDownloadedSticker();
                if (!(downloadedSticker4 == null || (list = downloadedSticker4.items) == null)) {
                    // This removes the LUT item by index from the package's own item list, so
                    // anything else holding this DownloadedSticker no longer sees that item.
                    list.remove(i);
                }
            } else {
                // With no script to run, the sticker is detached after its LUT paths have been
                // read, leaving the filter to rest on those paths.
                super.setLocalStickerModel(null);
            }
        } else {
            // No LUT item was found, so the package-level resourcePath is used and no LUT
            // directory is scanned.
            this.folderPath = stickerModel.getFolderPath();
            DownloadedSticker downloadedSticker5 = stickerModel.getDownloadedSticker();
            this.resourcePath = downloadedSticker5 != null ? downloadedSticker5.resourcePath : null;
            super.setLocalStickerModel(stickerModel).initDefaultScriptFilterPower().initDefaultMakeUpPower();
        }
        return this;
    }
}
