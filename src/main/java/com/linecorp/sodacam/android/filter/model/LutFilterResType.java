/*
 * Maps each numeric filter id to its LUT asset path and to a thumbnail and name resource, with a
 * separate pair of resources for the China region. Each constant holds an id, two drawable ids,
 * two string ids and a dual-LUT flag that defaults to false. getLutPath builds the asset path from
 * the id and, for dual-LUT entries, picks a separate back-camera file. The region getters read
 * AppConfig.flavor on every call, so they follow whatever flavor is current rather than one fixed
 * at enum load.
 */
package com.linecorp.sodacam.android.filter.model;

import com.snowcorp.sodacn.android.R;

import unnamed.CommonUtils;
import unnamed.Region;
import unnamed.AppConfig;

public enum LutFilterResType {

    /**
     * The ids skip numbers (no 1024, 1025, 1027 and so on), so an entry's id never equals its
     * ordinal and must be read through getId.
     */
    FILTER_TYPE_OR_FILTER(1001, R.drawable.filter_1001, R.drawable.filter_1001_cn, R.string.filter_1001, R.string.filter_cn_1001),
    /**
     * The trailing true marks a dual LUT, and only 1002 to 1005 carry it, so only these four
     * resolve a separate back-camera file in getLutPath.
     */
    FILTER_1002(1002, R.drawable.filter_1002, R.drawable.filter_1002_cn, R.string.filter_1002, R.string.filter_cn_1002, true),
    FILTER_1003(1003, R.drawable.filter_1003, R.drawable.filter_1003_cn, R.string.filter_1003, R.string.filter_cn_1003, true),
    FILTER_1004(1004, R.drawable.filter_1004, R.drawable.filter_1004_cn, R.string.filter_1004, R.string.filter_cn_1004, true),
    FILTER_1005(1005, R.drawable.filter_1005, R.drawable.filter_1005_cn, R.string.filter_1005, R.string.filter_cn_1005, true),
    FILTER_1006(1006, R.drawable.filter_1006, R.drawable.filter_1006_cn, R.string.filter_1006, R.string.filter_cn_1006),
    FILTER_1007(1007, R.drawable.filter_1007, R.drawable.filter_1007_cn, R.string.filter_1007, R.string.filter_cn_1007),
    FILTER_1008(1008, R.drawable.filter_1008, R.drawable.filter_1008_cn, R.string.filter_1008, R.string.filter_cn_1008),
    FILTER_1009(1009, R.drawable.filter_1009, R.drawable.filter_1009_cn, R.string.filter_1009, R.string.filter_cn_1009),
    FILTER_1010(1010, R.drawable.filter_1010, R.drawable.filter_1010_cn, R.string.filter_1010, R.string.filter_cn_1010),
    FILTER_1011(1011, R.drawable.filter_1011, R.drawable.filter_1011_cn, R.string.filter_1011, R.string.filter_cn_1011),
    FILTER_1012(1012, R.drawable.filter_1012, R.drawable.filter_1012_cn, R.string.filter_1012, R.string.filter_cn_1012),
    FILTER_1013(1013, R.drawable.filter_1013, R.drawable.filter_1013_cn, R.string.filter_1013, R.string.filter_cn_1013),
    FILTER_1014(1014, R.drawable.filter_1014, R.drawable.filter_1014_cn, R.string.filter_1014, R.string.filter_cn_1014),
    FILTER_1015(1015, R.drawable.filter_1015, R.drawable.filter_1015_cn, R.string.filter_1015, R.string.filter_cn_1015),
    FILTER_1016(1016, R.drawable.filter_1016, R.drawable.filter_1016_cn, R.string.filter_1016, R.string.filter_cn_1016),
    FILTER_1017(1017, R.drawable.filter_1017, R.drawable.filter_1017_cn, R.string.filter_1017, R.string.filter_cn_1017),
    /**
     * FILTER_1018 and FILTER_1020 pass the same drawable for both regions, so their thumbnail
     * never changes with flavor, though their names still do.
     */
    FILTER_1018(1018, R.drawable.filter_1018, R.drawable.filter_1018, R.string.filter_1018, R.string.filter_cn_1018),
    FILTER_1019(1019, R.drawable.filter_1019, R.drawable.filter_1019_cn, R.string.filter_1019, R.string.filter_cn_1019),
    FILTER_1020(1020, R.drawable.filter_1020, R.drawable.filter_1020, R.string.filter_1020, R.string.filter_cn_1020),
    FILTER_1021(1021, R.drawable.filter_1021, R.drawable.filter_1021_cn, R.string.filter_1021, R.string.filter_cn_1021),
    FILTER_1022(1022, R.drawable.filter_1022, R.drawable.filter_1022_cn, R.string.filter_1022, R.string.filter_cn_1022),
    FILTER_1023(1023, R.drawable.filter_1023, R.drawable.filter_1023_cn, R.string.filter_1023, R.string.filter_cn_1023),
    FILTER_1026(1026, R.drawable.filter_1026, R.drawable.filter_1026_cn, R.string.filter_1026, R.string.filter_cn_1026),
    FILTER_1028(1028, R.drawable.filter_1028, R.drawable.filter_1028_cn, R.string.filter_1028, R.string.filter_cn_1028),
    FILTER_1032(1032, R.drawable.filter_1032, R.drawable.filter_1032_cn, R.string.filter_1032, R.string.filter_cn_1032),
    FILTER_1035(1035, R.drawable.filter_1035, R.drawable.filter_1035_cn, R.string.filter_1035, R.string.filter_cn_1035),
    /**
     * FILTER_1043 and FILTER_1044 pass identical ids for both regions, so both region getters
     * return the same values whatever the flavor.
     */
    FILTER_1043(1043, R.drawable.filter_1043, R.drawable.filter_1043, R.string.filter_1043, R.string.filter_1043),
    FILTER_1044(1044, R.drawable.filter_1044, R.drawable.filter_1044, R.string.filter_1044, R.string.filter_1044),
    ;

    private int id;
    private int thumbnailResId;
    private int thumbnailResId_CN;
    private int filterIconNameResId;
    private int filterIconNameResId_CN;
    /**
     * When true, getLutPath returns a separate back file for any call with forFront false.
     */
    private boolean hasDualLut;

    /**
     * Entries built with five arguments get hasDualLut false, so their front and back paths are
     * the same file.
     */
    LutFilterResType(int id, int thumbnailResId, int thumbnailResId_CN, int filterIconNameResId, int filterIconNameResId_CN) {
        this(id, thumbnailResId, thumbnailResId_CN, filterIconNameResId, filterIconNameResId_CN, false);
    }

    LutFilterResType(int id, int thumbnailResId, int thumbnailResId_CN, int filterIconNameResId, int filterIconNameResId_CN, boolean hasDualLut) {
        this.id = id;
        this.thumbnailResId = thumbnailResId;
        this.thumbnailResId_CN = thumbnailResId_CN;
        this.filterIconNameResId = filterIconNameResId;
        this.filterIconNameResId_CN = filterIconNameResId_CN;
        this.hasDualLut = hasDualLut;
    }

    public int getId() {
        return id;
    }

    public String getLutPath(boolean forFront) {
        String filterName = CommonUtils.newBuilderFromString("filter_").append(id).toString();
        return CommonUtils.concatThree("asset://filter/",
                hasDualLut && !forFront ? CommonUtils.newBuilderFromStringInt("filter_", id, "_back").toString() : filterName,
                ".dat");
    }

    /**
     * Comparing with == works because the region values are enum constants; any flavor other than
     * CHINA falls to the default resource.
     */
    public int getThumbnailResId() {
        if (Region.CHINA == AppConfig.flavor) {
            return thumbnailResId_CN;
        } else {
            return thumbnailResId;
        }
    }

    /**
     * Same region rule as getThumbnailResId, applied to the name string.
     */
    public int getFilterIconNameResId() {
        if (Region.CHINA == AppConfig.flavor) {
            return filterIconNameResId_CN;
        } else {
            return filterIconNameResId;
        }
    }

    /**
     * Unlike getFilterIconNameResId, this ignores flavor and always returns the non-China name
     * resource.
     */
    public int getDisplayNameResId() {
        return filterIconNameResId;
    }
}
