/*
 * Holds one entry of the filter list: its item info, the LUT filter model that renders it, and a
 * status record that tracks download readiness, version and last use. Entries built from server
 * info start with a placeholder remote LUT model and are not yet populated. populate() later loads
 * the sticker JSON and makeup JSON from the local folder derived from the id, then swaps in a
 * RemoteLutFilterModel. Status changes go to the in-memory record first and are then saved through
 * DatabaseHolder on its database thread. Power is stored on the entry so it can be applied again
 * after populate() replaces the LUT model.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model;

import com.linecorp.kale.android.camera.shooting.sticker.StickerItem;
import com.linecorp.kuru.KuruRenderChainWrapper;
import com.linecorp.sodacam.android.database.DatabaseHolder;
import com.linecorp.sodacam.android.filter.FilterDataRepository;
import com.linecorp.sodacam.android.filter.FilterItemInfo;
import com.linecorp.sodacam.android.filter.model.ContentType;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;
import com.linecorp.sodacam.android.filter.model.LutFilterModelManager;
import com.linecorp.sodacam.android.filter.model.RemoteLutFilterModel;
import com.linecorp.sodacam.android.kuru.makeup.MakeupJsonParsor;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakeupModel;
import com.linecorp.sodacam.android.kuru.makeup.jsonmodel.MakupElementModel;
import com.linecorp.sodacam.android.kuru.sticker.DownloadedStickerModel;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;

import java.io.Serializable;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.FilterStatusInfo;
import unnamed.LipColorResources;
import unnamed.MakeupReadyStatus;
import unnamed.ReadyStatus;

public class SodaFilterListModel implements Serializable, Cloneable {

    public static SodaFilterListModel NULL = new SodaFilterListModel();
    /**
     * Built with the type-only constructor, so its filterItemInfo is null and getId() returns -1.
     */
    public static SodaFilterListModel NON_SELECTED = new SodaFilterListModel(SodaFilterListModelType.Filter);
    /**
     * Uses the usedAt constructor, so it is already marked populated and never reloads from disk.
     */
    public static final SodaFilterListModel ORIGINAL_FILTER =
            new SodaFilterListModel(SodaFilterListModelType.Filter, LutFilterModelManager.INSTANCE.getOriginalFilter(), 0L);

    public FilterItemInfo filterItemInfo = new FilterItemInfo(LutFilterModelManager.INSTANCE.getDefaultFilter());
    public LutFilterModel lutFilterModel = LutFilterModelManager.INSTANCE.getDefaultFilter();
    /**
     * False means a SERVER entry still carries the placeholder LUT model; populate() sets it only
     * after loading completes.
     */
    private boolean isPopulated = false;
    public boolean isFavorite;
    public boolean forMarketing = false;
    public SodaFilterListModelType sodaFilterListModelType = SodaFilterListModelType.Filter;
    private FilterStatusInfo statusInfo;
    /**
     * Filter strength, stored here as well as on the LUT model because populate() creates a new
     * LUT model and has to apply it again.
     */
    public float power;

    /**
     * Keeps the field defaults (default filter info and LUT model) and adds a ready status record
     * with id -1.
     */
    private SodaFilterListModel() {
        this.statusInfo = new FilterStatusInfo(-1, ReadyStatus.ready(),
            0, MakeupReadyStatus.defaultStatus(), 0L);
    }

    public SodaFilterListModel(SodaFilterListModelType sodaFilterListModelType) {
        this.sodaFilterListModelType = sodaFilterListModelType;
        // A null item info makes getId() return -1 and hasNewMark() false; populate() reads the
        // item info, so an entry built this way must not be populated.
        this.filterItemInfo = null;
        this.statusInfo = new FilterStatusInfo(-1, ReadyStatus.ready(),
            0, MakeupReadyStatus.defaultStatus(), 0L);
    }

    public SodaFilterListModel(SodaFilterListModelType sodaFilterListModelType, FilterItemInfo filterItemInfo,
        FilterStatusInfo statusInfo, boolean forMarketing) {
        this.sodaFilterListModelType = sodaFilterListModelType;
        this.filterItemInfo = filterItemInfo;
        // Placeholder LUT model that carries only the id until populate() replaces it with the
        // downloaded content.
        this.lutFilterModel = new LutFilterModel(filterItemInfo.getId(), StickerItem.ResourceLocation.REMOTE);
        this.statusInfo = statusInfo;
        this.forMarketing = forMarketing;
        isPopulated = false;
    }

    public SodaFilterListModel(SodaFilterListModelType sodaFilterListModelType, LutFilterModel lutFilterModel, long usedAt) {
        this.sodaFilterListModelType = sodaFilterListModelType;
        this.lutFilterModel = lutFilterModel;
        this.filterItemInfo = new FilterItemInfo(lutFilterModel);
        this.statusInfo = new FilterStatusInfo(lutFilterModel.getId(), ReadyStatus.ready(), 0, MakeupReadyStatus.defaultStatus(), usedAt);
        // Local models need no download, so populate() skips them.
        isPopulated =true;
    }

    public int getId() {
        if (filterItemInfo != null) {
            return filterItemInfo.getId();
        }
        // -1 when there is no item info, as for NON_SELECTED.
        return -1;
    }

    public String getDownloadLocalPath() {
        return FilterDataRepository.INSTANCE.getLocalDir()+"/"+getId();
    }

    public String getDownloadUrl() {
        // Example: id 12 with version 3 gives the CDN prefix followed by
        // specialFilter/12/12_3.zip, so a new version yields a new URL.
        return FilterDataRepository.INSTANCE.getCdnPrefix() + "specialFilter/"+ getId() + "/" + getId() + "_" +statusInfo.getVersion()+ ".zip";
    }

    public String getPassword() {
        // Appends the status version, an underscore and the id to a fixed prefix; for example,
        // version 3 and id 12 append 3_12.
        return CommonUtils.newBuilderFromString("<password-prefix>").append(statusInfo.getVersion()).append("_").append(getId()).toString();
    }

    public float getPower() {
        return this.power;
    }

    public ReadyStatus getReadyStatus() {
        return statusInfo.getReadyStatus();
    }

    public FilterStatusInfo getStatusInfo() {
        return statusInfo;
    }

    public void updateUsedDate(long usedDate) {
        // Memory is updated at once; the database write runs later on the database thread and
        // calls getId() at that time.
        statusInfo.setUsedDate(usedDate);
        DatabaseHolder.INSTANCE.runOnDbThread(() -> {
            DatabaseHolder.INSTANCE.getFilterDbHelper().saveUsedDate(getId(), usedDate);
        });
    }

    public void updateReadyStatus(ReadyStatus readyStatus) {
        statusInfo.setReadyStatus(readyStatus);
        // transient statuses are not persisted
        if(readyStatus instanceof ReadyStatus.Transient) {
            ;
        } else{
            DatabaseHolder.INSTANCE.runOnDbThread(() -> {
                DatabaseHolder.INSTANCE.getFilterDbHelper().saveStatusInfo(statusInfo);
            });
        }
    }

    public boolean hasNewMark() {
        long now = System.currentTimeMillis();
        // True only while the new-mark end date lies in the future and the filter has never been
        // used (used date 0); any call to updateUsedDate with a nonzero date clears it.
        return filterItemInfo != null && filterItemInfo.getNewMarkEndDate() > now && statusInfo.getUsedDate() == 0;
    }

    public boolean isDownloadingStatus() {
        // These status checks compare by reference (==) with the values the ReadyStatus factory
        // methods return, not with equals().
        return getReadyStatus() == ReadyStatus.downloading();
    }

    public boolean isFailedStatus() {
        return getReadyStatus() == ReadyStatus.failed();
    }

    public boolean isNeedUpdateStatus() {
        return getReadyStatus() == ReadyStatus.needUpdate();
    }

    public boolean isNoneState() {
        return getReadyStatus() == ReadyStatus.none();
    }

    public boolean isReadyStatus() {
        return getReadyStatus() == ReadyStatus.ready();
    }

    public boolean isOriginal() {
        // Matches by id only, so the original filter counts in every list type.
        return LutFilterModelManager.INSTANCE.getOriginalFilter().getId() == getId();
    }

    public boolean isNotOriginal() {
        return !isOriginal();
    }

    public boolean isSameItem(SodaFilterListModel other) {
        // Both the id and the list type must match, so the same filter shown in a Favorite row and
        // in a Filter row counts as two items.
        return (other.getId() == getId()) && (sodaFilterListModelType == other.sodaFilterListModelType);
    }

    public void populate() throws Exception {
        // Runs only for server content that is not yet populated; if loading throws, isPopulated
        // stays false, so a later call tries again.
        if(filterItemInfo.getContentType() == ContentType.SERVER && !isPopulated) {
            StickerModel stickerModel = new DownloadedStickerModel().setFolderPathAndLoadJson(getDownloadLocalPath());
            // The encryption suffix is the id as text, for example 12.
            stickerModel.setEncryptionSuffix(CommonUtils.newBuilderFromString("").append(getId()).toString());

            lutFilterModel = new RemoteLutFilterModel(getId()).setLocalStickerModel(stickerModel);
            // Gives the new model the strength set earlier through setPower().
            lutFilterModel.setFilterPower(power);
            populateMakeup(lutFilterModel);
            isPopulated = true;
        }
    }

    private void populateMakeup(LutFilterModel lutFilterModel) {
        // When the parser returns null, no makeup settings are applied.
        MakeupModel makeupModel = new MakeupJsonParsor().loadMakeupJson(getDownloadLocalPath() + "/makeup.json");
        if (makeupModel != null) {
            for (MakupElementModel element : makeupModel.getElements()) {
                if (element.getType().equals(KuruRenderChainWrapper.MakeupType.LIP_COLOR.name())) {
                    String.format(Locale.US, "%smakeup/lip_color/lip_color_%04d.dat",
                        "asset://", element.getId());
                    // Lip colors are looked up by element id in LipColorResources; max is a
                    // percentage, so 80 gives lip power 0.8.
                    int id = element.getId();
                    lutFilterModel.setLipItem(LipColorResources.registry.find(id)).setLipLutPower(element.getMax() * 0.01f);
                } else if (element.getType().equals(KuruRenderChainWrapper.MakeupType.BLUSH.name())) {
                    String path = String.format(Locale.US, "%smakeup/blush/blush_%04d.dat",
                        "asset://", element.getId());
                    lutFilterModel.setCheekLutPath(path).setCheekPower(element.getMax() * 0.01f);
                }
            }
        }
    }

    @Override
    public SodaFilterListModel clone() {
        try {
            SodaFilterListModel cloneSodaFilterListModel = (SodaFilterListModel) super.clone();
            // Only the LUT model is deep-copied; filterItemInfo and statusInfo stay shared, so
            // status updates on a clone also change the original's record.
            cloneSodaFilterListModel.lutFilterModel = lutFilterModel.clone();
            cloneSodaFilterListModel.filterItemInfo = filterItemInfo;
            cloneSodaFilterListModel.statusInfo = statusInfo;
            return cloneSodaFilterListModel;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Reached only if super.clone() throws, which implementing Cloneable prevents.
            return null;
        }
    }

    public void setPower(float power) {
        this.power = power;
        // When the LUT model is null, only the stored power changes, and populate() applies it to
        // the model it creates.
        if (lutFilterModel != null) {
            lutFilterModel.setFilterPower(power);
        }
    }

    /**
     * The type is part of item identity: isSameItem() and the selected-row check compare it along
     * with the id.
     */
    public enum SodaFilterListModelType {
        Filter,
        Favorite,
        DividingLine
    }
}
