/*
 * Describes one banner or tooltip entry whose annotated fields are filled by Gson from server
 * JSON, plus a few unannotated fields that hold local display state. The is-methods classify a
 * banner by comparing its string fields with fixed codes such as "CAMERA" or "NEW_USER", and
 * getDisplayTime turns the displayTimes code into a count. Display tracking (count shown, last
 * display time, tapped flag, downloaded image path) changes only through the setters and
 * plusDisplayedCount. Banners sort by id, highest first.
 */
package com.linecorp.sodacam.android.camera.model;

import com.google.gson.annotations.SerializedName;
import com.linecorp.sodacam.android.infra.model.AbstractModel;
import com.linecorp.sodacam.android.utils.StringUtils;

public class Banner extends AbstractModel implements Comparable<Banner> {
    protected static final String IN_APP = "IN_APP";
    protected static final String EXTERNAL = "EXTERNAL";
    protected static final String TYPE_CAMERA = "CAMERA";
    protected static final String TYPE_GALLERY = "GALLERY";
    protected static final String TYPE_IMAGE_TOOLTIP = "CAMERA_TOOLTIP_IMAGE";
    protected static final String TYPE_VIDEO_TOOLTIP = "CAMERA_TOOLTIP_VIDEO";
    protected static final String USER_ALL = "ALL";
    protected static final String USER_NEW = "NEW_USER";
    protected static final String USER_UPDATE = "UPDATE_USER";
    protected static final String POSITION_GALLERY = "GALLERY";
    protected static final String POSITION_FILTER = "FILTER";
    protected static final String POSITION_BEAUTY = "BEAUTY";
    protected static final String POSITION_STYLE = "STYLE";
    /**
     * The TIMES_n codes are the only displayTimes values getDisplayTime turns into a nonzero
     * count, TIMES_1 through TIMES_5 giving 1 through 5.
     */
    static final String TIMES_1 = "TIMES_1";
    static final String TIMES_2 = "TIMES_2";
    static final String TIMES_3 = "TIMES_3";
    static final String TIMES_4 = "TIMES_4";
    static final String TIMES_5 = "TIMES_5";
    static final String TAP = "TAP";

    @SerializedName("id")
    long id;

    @SerializedName("type")
    String type;
    /**
     * Has no serialized name and is filled only through setImageUriPath, unlike image, which holds
     * the value from JSON.
     */
    String imageUriPath;
    
    @SerializedName("linkType")
    String linkType;

    @SerializedName("targetUser")
    String targetUser;

    @SerializedName("tooltipPosition")
    String tooltipPosition;
    /**
     * This field and displayedCount carry no serialized name and change only through their setters
     * and plusDisplayedCount, so they hold per-device display history rather than server data.
     */
    long lastDisplayTime;
    int displayedCount;
    @SerializedName("endDate")
    long endDate;
    @SerializedName("displayTimes")
    String displayTimes;
    @SerializedName("displayDuration")
    String displayDuration;
    /**
     * Set through setTabed and read back through isTabed; it has no serialized name either.
     */
    boolean isTabed;

    @SerializedName("link")
    String link;

    @SerializedName("image")
    String image;
    @SerializedName("bgColor")
    String bgColor;
    @SerializedName("text")
    String text;
    
    @SerializedName("priority")
    int priority;

    public Banner() {
    }

    /**
     * Orders by id descending: ids 5 and 3 give -1 for 5.compareTo(3), so 5 sorts first; equal ids
     * give 0 whatever their priority.
     */
    @Override
    public int compareTo(Banner banner) {
        if (this.id > banner.id) {
            return -1;
        }
        return this.id < banner.id ? 1 : 0;
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public String getDisplayDuration() {
        return this.displayDuration;
    }

    /**
     * Checks each known code in turn and returns its count, so displayTimes "TIMES_3" gives 3,
     * while any unmatched value gives 0.
     */
    public int getDisplayTime() {
        if (StringUtils.isEqual(this.displayTimes, TIMES_5)) {
            return 5;
        }
        if (StringUtils.isEqual(this.displayTimes, TIMES_4)) {
            return 4;
        }
        if (StringUtils.isEqual(this.displayTimes, TIMES_3)) {
            return 3;
        }
        if (StringUtils.isEqual(this.displayTimes, TIMES_2)) {
            return 2;
        }
        if (StringUtils.isEqual(this.displayTimes, TIMES_1)) {
            return 1;
        }
        return 0;
    }

    public int getDisplayedCount() {
        return this.displayedCount;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public long getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    /**
     * Keeps the text after the last '/' (character code 47): "a/b/c.png" gives "c.png", and with
     * no slash lastIndexOf returns -1, so the whole string is kept; an empty image gives "".
     */
    public String getImageFileName() {
        if (StringUtils.isEmpty(this.image)) {
            return "";
        }
        return this.image.substring(this.image.lastIndexOf(47) + 1);
    }

    public String getImageUriPath() {
        return this.imageUriPath;
    }

    /**
     * Returns null instead of an empty string when image is empty, while getImageFileName returns
     * "" for the same input.
     */
    public String getImageUrl() {
        if (!StringUtils.isEmpty(this.image)) {
            return this.image;
        }
        return null;
    }

    public long getLastDisplayTime() {
        return this.lastDisplayTime;
    }

    public String getLink() {
        return this.link;
    }

    public String getLinkType() {
        return this.linkType;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getTargetUser() {
        return this.targetUser;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Each of these predicates compares one field with a literal code through StringUtils.isEqual,
     * so a banner matches one targetUser check, one type check and one tooltipPosition check at
     * most.
     */
    public boolean isAllUserType() {
        return StringUtils.isEqual(this.targetUser, "ALL");
    }

    public boolean isBeautyPosition() {
        return StringUtils.isEqual(tooltipPosition, "BEAUTY");
    }

    public boolean isCamera() {
        return StringUtils.isEqual(this.type, "CAMERA");
    }

    public boolean isExternal() {
        return StringUtils.isEqual(this.linkType, "EXTERNAL");
    }

    public boolean isFilterPosition() {
        return StringUtils.isEqual(tooltipPosition, "FILTER");
    }

    public boolean isGallery() {
        return StringUtils.isEqual(this.type, "GALLERY");
    }

    public boolean isGalleryPosition() {
        return StringUtils.isEqual(tooltipPosition, "GALLERY");
    }

    public boolean isNewUserType() {
        return StringUtils.isEqual(this.targetUser, "NEW_USER");
    }

    public boolean isStylePosition() {
        return StringUtils.isEqual(tooltipPosition, "STYLE");
    }

    public boolean isTabed() {
        return this.isTabed;
    }

    public boolean isTooltipImage() {
        return StringUtils.isEqual(this.type, "CAMERA_TOOLTIP_IMAGE");
    }

    public boolean isTooltipVideo() {
        return StringUtils.isEqual(this.type, "CAMERA_TOOLTIP_VIDEO");
    }

    public boolean isUpdateUserType() {
        return StringUtils.isEqual(this.targetUser, "UPDATE_USER");
    }

    /**
     * Adds one to the local count per call; setDisplayedCount replaces it outright.
     */
    public void plusDisplayedCount() {
        ++this.displayedCount;
    }

    public void setDisplayedCount(int displayedCount) {
        this.displayedCount = displayedCount;
    }

    public void setImageUriPath(String imageUriPath) {
        this.imageUriPath = imageUriPath;
    }

    public void setLastDisplayTime(long lastDisplayTime) {
        this.lastDisplayTime = lastDisplayTime;
    }

    public void setTabed(boolean isTabed) {
        this.isTabed = isTabed;
    }
}
