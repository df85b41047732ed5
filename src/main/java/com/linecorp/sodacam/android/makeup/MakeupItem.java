/*
 * Wraps one makeup choice: either an original built from a bundled MakeupModel, or a downloadable
 * entry built from a server MakeupResponseItem plus a base URL. isOriginal decides which source
 * every getter reads: originals answer from the model and MakeupId, downloaded items from the
 * response item and their MakeupStatusInfo. setDownloadState must run before setState, and
 * setProgress and setState update the in-memory state and persist it on the database thread.
 * Slider values live in MakeupPreferences, keyed by the item id.
 */
package com.linecorp.sodacam.android.makeup;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakeupModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;
import com.linecorp.sodacam.android.utils.MediaFileUtils;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.snowcorp.sodacn.android.R;

import org.jetbrains.annotations.NotNull;

import unnamed.MakeupPreferences;
import unnamed.MakeupStatusInfo;
import unnamed.MakeupReadyStatus;
import unnamed.ReadyStatus;

public class MakeupItem {
    public MakeupModel makeupModel;
    public MakeupId type;
    private StickerModel sticker;
    private MakeupResponseItem responseItem;
    /**
     * Null until setDownloadState runs; the copy constructor shares this object, so status and
     * progress changes reach every copy.
     */
    private MakeupStatusInfo downloadState;
    private String baseDir;
    /**
     * -1 until set, e.g. by the download callback after a successful download.
     */
    private float scale = -1.0f;
    private boolean isOriginal;

    public MakeupItem(MakeupModel makeupModel) {
        this.makeupModel = makeupModel;
        // The model id is narrowed to int for the lookup; type is null when no MakeupId has that
        // id, and getId, getName and getColor read it for originals.
        type = MakeupId.fromId((int) makeupModel.getId());
        isOriginal = true;
    }

    public MakeupItem(MakeupResponseItem response, String baseDir) {
        this.responseItem = response;
        this.baseDir = baseDir;
        isOriginal = false;
    }

    /**
     * Copies references only, so the model, sticker, response item and download state are shared
     * with the source item.
     */
    public MakeupItem(MakeupItem makeupItem) {
        this.makeupModel = makeupItem.makeupModel;
        this.type = makeupItem.type;
        this.sticker = makeupItem.sticker;
        this.responseItem = makeupItem.responseItem;
        this.downloadState = makeupItem.downloadState;
        this.baseDir = makeupItem.baseDir;
        this.scale = makeupItem.scale;
        this.isOriginal = makeupItem.isOriginal;
    }

    public void setResponseItem(MakeupResponseItem response) {
        this.responseItem = response;
    }

    @NotNull
    public String getZipUrl() {
        // Originals have no archive and get an empty string; otherwise baseDir is joined directly,
        // e.g. baseDir B, id 41 and version 2 give B followed by makeup/41/41_2.zip.
        if (isOriginal) {
            return "";
        }

        return baseDir + "makeup/" + responseItem.id + "/" + responseItem.id + "_" + responseItem.version + ".zip";
    }

    public float getScale() {
        return scale;
    }

    /**
     * Boxed id: the MakeupId's id for originals and the server id otherwise; the adapter and the
     * cache compare it with longValue().
     */
    public Long getId() {
        return isOriginal ? type.getId() : responseItem.id;
    }

    @NotNull
    public String getDir() {
        // A local folder under the app files directory named by the server id; empty for
        // originals.
        return isOriginal ? "" : MediaFileUtils.getAppFilesDir() + "/makeup/" + responseItem.id;
    }

    public String getName() {
        return isOriginal ? SodaApplication.getAppContext().getResources().getString(type.getNameRes()) : responseItem.name;
    }

    public MakeupStatusInfo getDownloadState() {
        return downloadState;
    }

    /**
     * The password of the item's zip. Version comes before id, e.g. version 2, id 41 ends in
     * "2_41"; a new version gets a new key.
     */
    public String getPassword() {
        return isOriginal ? "" : "soda_!@#_" + responseItem.version + "_" + responseItem.id;
    }

    public float getSavedSliderValue() {
        // Falls back to the slider default times 0.01, e.g. a default of 70 gives 0.7, when
        // nothing is saved under the id's string key.
        return MakeupPreferences.getInstance().getFloat(String.valueOf(getId()), getSliderDefault() * 0.01f);
    }

    /**
     * Null for originals; for downloaded items downloadState must already be set.
     */
    public ReadyStatus getState() {
        if (isOriginal) {
            return null;
        }
        return downloadState.getStatus();
    }

    public StickerModel getSticker() {
        // Originals use the model's bundled sticker; downloaded items use the one given to
        // setSticker.
        return isOriginal ? makeupModel.getLocalStickerModel() : sticker;
    }

    /**
     * Originals use their enum colour; downloaded items parse thumbnailColor and fall back to
     * light gray when it is empty or fails to parse.
     */
    public int getColor() {
        if (isOriginal) {
            return type.getColor();
        }

        if (StringUtils.isNotEmpty(responseItem.thumbnailColor)) {
            // Strips spaces and zero-width spaces before parsing the color code.
            String colorCode = responseItem.thumbnailColor.replaceAll(" ", "").replaceAll("\u200b", "");
            try {
                return Color.parseColor(colorCode);
            } catch (Exception e) {
                return ContextCompat.getColor(SodaApplication.getAppContext(), R.color.light_gray);
            }
        }
        return ContextCompat.getColor(SodaApplication.getAppContext(), R.color.light_gray);
    }

    public String getThumbnailUrl() {
        // Joined directly onto baseDir; the adapter loads it only when URLUtil accepts it as a
        // valid URL.
        return baseDir + responseItem.thumbnail;
    }

    public boolean isNew() {
        if (responseItem == null) {
            return false;
        }
        if (downloadState == null) {
            return false;
        }
        // newmarkEndDate is read as epoch milliseconds, so a non-numeric value throws
        // NumberFormatException. The mark lasts until that time and only while the stored progress
        // is still 0.
        boolean newMarkPeriod = System.currentTimeMillis() < Long.parseLong(responseItem.newmarkEndDate);
        boolean hasBeenDownloaded = downloadState.getProgress() != 0L;

        return newMarkPeriod && !hasBeenDownloaded;
    }

    /**
     * True only for a downloaded item whose downloadType equals AUTO as checked by
     * StringUtils.areEqual.
     */
    public boolean isAutoDownload() {
        if (isOriginal) {
            return false;
        }
        return (StringUtils.isNotEmpty(responseItem.downloadType) && StringUtils.areEqual(responseItem.downloadType, "AUTO"));
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public boolean isDownloaded() {
        if (isOriginal) {
            return false;
        }
        if (downloadState == null) {
            return false;
        }
        return (downloadState.getStatus() == ReadyStatus.downloading());
    }

    /**
     * False for originals and for an AUTO download type (compared ignoring case); otherwise true
     * until the state reports completed, including when no state is set.
     */
    public boolean needsDownload() {
        if (isOriginal) {
            return false;
        }
        if (StringUtils.isNotEmpty(responseItem.downloadType) && responseItem.downloadType.equalsIgnoreCase("AUTO")) {
            return false;
        }
        return downloadState == null || (downloadState.getStatus() != ReadyStatus.completed());
    }

    public boolean isDownloading() {
        if (isOriginal) {
            return false;
        }
        if (downloadState == null) {
            return false;
        }
        return (downloadState.getStatus() == ReadyStatus.canceled());
    }

    public boolean isLocked() {
        return getState() == ReadyStatus.notDownloaded();
    }

    /**
     * Stricter than isOriginal, since it also needs a model that itself reports being original.
     */
    public boolean isOriginalModel() {
        return isOriginal && makeupModel != null && makeupModel.isOriginal();
    }

    /**
     * True once a slider value is stored under the id's key, the same key that getSavedSliderValue
     * reads.
     */
    public boolean isSaved() {
        return MakeupPreferences.getInstance().hasKey(String.valueOf(getId()));
    }

    public boolean isScreenCapture() {
        if (responseItem == null) {
            return false;
        }
        return responseItem.screenCaptureMode;
    }

    /**
     * Originals are always ready; downloaded items are ready only once their state is completed,
     * and never while it is unset.
     */
    public boolean isReady() {
        if (isOriginal) {
            return true;
        }
        if (downloadState == null) {
            return false;
        }
        return downloadState.getStatus() == ReadyStatus.completed();
    }

    public void setDownloadState(MakeupStatusInfo makeupStatusInfo) {
        // A null argument creates a fresh not-downloaded state with progress 0 from the response
        // id and version, so responseItem must be set in that case.
        if (makeupStatusInfo != null) {
            downloadState = makeupStatusInfo;
        } else {
            downloadState = new MakeupStatusInfo(responseItem.id, ReadyStatus.notDownloaded(), responseItem.version, MakeupReadyStatus.initial(), 0L);
        }
    }

    /**
     * Does nothing without a state; otherwise updates memory at once and writes the progress to
     * the database on its thread.
     */
    public void setProgress(long progress) {
        if (downloadState != null) {
            downloadState.setProgress(progress);
            DatabaseHolder.INSTANCE.runOnDbThread(() ->
                    DatabaseHolder.INSTANCE.getMakeupDbHelper().updateProgress(getId().longValue(), progress));
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSticker(StickerModel sticker) {
        this.sticker = sticker;
    }

    public void setState(ReadyStatus readyStatus) {
        // Throws when downloadState is unset, so setDownloadState must run first; the whole status
        // record is then written on the database thread.
        downloadState.setStatus(readyStatus);
        DatabaseHolder.INSTANCE.runOnDbThread(() ->
                DatabaseHolder.INSTANCE.getMakeupDbHelper().updateStatusInfo(downloadState));
    }

    /**
     * Originals take the model's value; downloaded items take the sticker's slider default, or 0
     * when the sticker, its downloaded data or its slider is missing.
     */
    public long getSliderDefault() {
        if (isOriginal) {
            return makeupModel.getValue();
        }
        if (sticker == null || sticker.getDownloadedSticker() == null || sticker.getDownloadedSticker().slider == null) {
            return 0;
        } else {
            return (sticker.getDownloadedSticker().slider.defaultValue);
        }
    }
}
