/*
 * Describes one LUT color filter: its id, where its LUT images live, and its strength settings for
 * filter, makeup, lip and cheek effects. A local filter takes its LUT paths from a
 * LutFilterResType, and any set LutFilterResType also supplies the id; other locations use the
 * front and back path fields. A model with a local sticker model counts as a script filter, and
 * its default strengths come from the sticker's metadata. Setters return this for chaining, except
 * setFilterPower and setMakeUpPower.
 */
package com.linecorp.sodacam.android.filter.model;

import com.linecorp.kale.android.camera.shooting.sticker.StickerItem;
import com.linecorp.sodacam.android.kuru.script.ScriptType;
import com.linecorp.sodacam.android.kuru.sticker.StickerModel;

import java.io.Serializable;

import unnamed.CameraPrefs;
import unnamed.LipColorResources;

public class LutFilterModel implements Serializable, Cloneable {
    private LutFilterResType lutFilterResType;
    private final StickerItem.ResourceLocation resourceLocation;
    private String frontLutPath;
    private String backLutPath;
    private int id;
    private float filterPower;
    private float defaultFilterPowerFront;
    private float defaultFilterPowerBack;
    private int filterGroupId;
    /**
     * Stays -1 until initDefaultMakeUpPower or setMakeUpPower sets it.
     */
    private float makeUpPower = -1f;
    private float defaultMakeupPower = -1f;
    private float lipLutPower;
    private float cheekPower;
    private StickerModel localStickerModel;
    private boolean isStartOfGroup = false;
    private LipColorResources lipItem = null;
    private String cheekLutPath = "";
    public boolean frontInGallery;


    /**
     * The id passed here is only reported while no LutFilterResType is set; see getId.
     */
    public LutFilterModel(int id, StickerItem.ResourceLocation resourceLocation) {
        this.id = id;
        this.resourceLocation = resourceLocation;
    }

    /**
     * Uses the local location with id 0, so getLutPath needs a LutFilterResType set first.
     */
    public LutFilterModel() {
        this.resourceLocation = StickerItem.ResourceLocation.LOCAL;
    }

    public String getCheekLutPath() {
        return cheekLutPath;
    }

    public LutFilterModel setCheekLutPath(String cheekLutPath) {
        this.cheekLutPath = cheekLutPath;
        return this;
    }

    public float getCheekPower() {
        return cheekPower;
    }

    public LutFilterModel setCheekPower(float cheekPower) {
        this.cheekPower = cheekPower;
        return this;
    }

    public LutFilterModel setLipItem(LipColorResources lipItem) {
        this.lipItem = lipItem;
        return this;
    }

    public float getDefaultFilterPower(boolean isFront) {
        if (isFront) {
            return defaultFilterPowerFront;
        } else {
            return defaultFilterPowerBack;
        }
    }

    public float getDefaultMakeupPower() {
        return defaultMakeupPower;
    }

    public int getFilterGroupId() {
        return filterGroupId;
    }

    public float getFilterPower() {
        return filterPower;
    }

    public int getId() {
        // A set resource type overrides the id given to the constructor.
        if (lutFilterResType != null) {
            return lutFilterResType.getId();
        }
        return id;
    }

    public String getLipLutPath() {
        // Without a lip item this returns "", while getLipMaskPath returns null.
        if (lipItem != null) {
            return lipItem.getLutPath();
        }
        return "";
    }

    public float getLipLutPower() {
        return lipLutPower;
    }

    public String getLipMaskPath() {
        if (lipItem != null) {
            return lipItem.getMaskResource().getPath();
        }
        return null;
    }

    public StickerModel getLocalStickerModel() {
        return localStickerModel;
    }

    public LutFilterResType getLutFilterResType() {
        return lutFilterResType;
    }

    public String getLutPath(boolean isFront) {
        // Local models read the path from lutFilterResType, which must be set. Other models use
        // the front or back field, chosen by camera side.
        if (resourceLocation.isLocal()) {
            return lutFilterResType.getLutPath(isFront);
        } else {
            return isFront ? frontLutPath : backLutPath;
        }
    }

    public float getMakeUpPower() {
        return makeUpPower;
    }

    public ScriptType getScriptType() {
        if (localStickerModel == null) {
            return ScriptType.NONE;
        }
        return ScriptType.LUT_SCRIPT;
    }

    public LutFilterModel initDefaultMakeUpPower() {
        // Takes the metadata strength times 10, rounds it, then multiplies by 0.001, so front 75
        // gives 750 and then 0.75. This needs a local sticker model with downloaded sticker
        // metadata.
        float front = getLocalStickerModel().getDownloadedSticker().specialFilterMetaData.makeupStrength.front * 10 ;
        makeUpPower = Math.round(front)*0.001f;
        // makeUpPower already holds the metadata value when the prefs are consulted.
        // defaultMakeupPower is set from the same value afterwards.
        CameraPrefs.getInstance().loadMakeUpPower(this);
        defaultMakeupPower = Math.round(front)*0.001f;
        return this;
    }

    public LutFilterModel initDefaultScriptFilterPower() {
        // Uses the same scaling as makeup strength: intensity 60 gives 600, then 0.6.
        defaultFilterPowerFront = (Math.round(getLocalStickerModel().getDownloadedSticker().specialFilterMetaData.filterIntensity.front * 10) * 0.001f);
        defaultFilterPowerBack = (Math.round(getLocalStickerModel().getDownloadedSticker().specialFilterMetaData.filterIntensity.back * 10) * 0.001f);
        frontInGallery = getLocalStickerModel().getDownloadedSticker().specialFilterMetaData.filterIntensity.frontInGallery;
        return this;
    }

    public boolean isSameContent(LutFilterModel lutFilterModel) {
        // Only the id and the current filter power are compared; paths and the other strengths are
        // ignored.
        return (getId() == lutFilterModel.getId())
                && (getFilterPower() == lutFilterModel.getFilterPower());
    }

    public boolean isScript() {
        return getScriptType() == ScriptType.LUT_SCRIPT;
    }

    public boolean isStartOfGroup() {
        return isStartOfGroup;
    }

    public LutFilterModel setBackLutPath(String backLutPath) {
        this.backLutPath = backLutPath;
        return this;
    }

    public LutFilterModel setDefaultFilterPower(float defaultFilterPowerFrontVar, float defaultFilterPowerBackVar) {
        // Script filters ignore the arguments and take both defaults from sticker metadata.
        if (getScriptType() == ScriptType.LUT_SCRIPT) {
            initDefaultScriptFilterPower();
        } else {
            this.defaultFilterPowerFront = defaultFilterPowerFrontVar;
            this.defaultFilterPowerBack = defaultFilterPowerBackVar;
        }
        return this;
    }

    public LutFilterModel setDefaultFilterPower(float power) {
        return setDefaultFilterPower(power, power);
    }

    public LutFilterModel setFilterGroupId(int filterGroupId) {
        this.filterGroupId = filterGroupId;
        return this;
    }

    public void setFilterPower(float f) {
        this.filterPower = f;
    }

    public LutFilterModel setFrontLutPath(String frontLutPath) {
        this.frontLutPath = frontLutPath;
        return this;
    }

    public LutFilterModel setLipLutPower(float lipLutPower) {
        this.lipLutPower = lipLutPower;
        return this;
    }

    public LutFilterModel setLocalStickerModel(StickerModel localStickerModel) {
        this.localStickerModel = localStickerModel;
        return this;
    }

    public LutFilterModel setLutFilterResType(LutFilterResType lutFilterResType) {
        this.lutFilterResType = lutFilterResType;
        return this;
    }

    public void setMakeUpPower(float makeUpPower) {
        this.makeUpPower = makeUpPower;
    }

    public LutFilterModel setStartOfGroup(boolean startOfGroup) {
        isStartOfGroup = startOfGroup;
        return this;
    }

    @Override
    public LutFilterModel clone() {
        LutFilterModel clone = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares lipItem, localStickerModel
            // and other references with this model. The class implements Cloneable, so the catch
            // branch is not reached.
            clone = (LutFilterModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
