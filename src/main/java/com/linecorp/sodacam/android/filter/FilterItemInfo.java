package com.linecorp.sodacam.android.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.filter.model.ContentType;
import com.linecorp.sodacam.android.filter.model.LutFilterModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the filter list shows of a filter: its names, its group and place there, its new mark's end
 * and its thumbnail (a drawable, a resource or a URL, in that order of preference).
 */
public final class FilterItemInfo {
    private final int id;
    @NotNull
    private final ContentType contentType;
    @NotNull
    private final String iconName;
    @NotNull
    private final String displayName;
    private final int groupId;
    private final boolean startOfGroup;
    private final long newMarkEndDate;
    private final int screenCaptureMode;
    @NotNull
    private final String thumbnailUrl;
    @Nullable
    private final Drawable thumbnailDrawable;
    private final int thumbnailResourceId;

    /**
     * A built-in filter, named and pictured by its resource type.
     */
    public FilterItemInfo(@NotNull LutFilterModel lutFilterModel) {
        Context context = SodaApplication.getAppContext();
        this.id = lutFilterModel.getId();
        this.contentType = ContentType.BUILT_IN;
        this.iconName = context.getString(lutFilterModel.getLutFilterResType().getFilterIconNameResId());
        this.displayName = context.getString(lutFilterModel.getLutFilterResType().getDisplayNameResId());
        this.groupId = lutFilterModel.getFilterGroupId();
        this.startOfGroup = lutFilterModel.isStartOfGroup();
        this.newMarkEndDate = 0L;
        this.screenCaptureMode = 0;
        this.thumbnailUrl = "";
        this.thumbnailDrawable = null;
        this.thumbnailResourceId = lutFilterModel.getLutFilterResType().getThumbnailResId();
    }

    public FilterItemInfo(int id, @NotNull ContentType contentType, @NotNull String iconName, @NotNull String displayName, int groupId, boolean startOfGroup, long newMarkEndDate, int screenCaptureMode, @NotNull String thumbnailUrl, @Nullable Drawable thumbnailDrawable, int thumbnailResourceId) {
        this.id = id;
        this.contentType = contentType;
        this.iconName = iconName;
        this.displayName = displayName;
        this.groupId = groupId;
        this.startOfGroup = startOfGroup;
        this.newMarkEndDate = newMarkEndDate;
        this.screenCaptureMode = screenCaptureMode;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailDrawable = thumbnailDrawable;
        this.thumbnailResourceId = thumbnailResourceId;
    }

    public int getId() {
        return id;
    }

    @NotNull
    public ContentType getContentType() {
        return contentType;
    }

    /**
     * The name shown under the thumbnail.
     */
    @NotNull
    public String getIconName() {
        return iconName;
    }

    /**
     * The longer name shown with the filter's tooltip.
     */
    @NotNull
    public String getDisplayName() {
        return displayName;
    }

    public boolean isStartOfGroup() {
        return startOfGroup;
    }

    public long getNewMarkEndDate() {
        return newMarkEndDate;
    }

    /**
     * True when photos with this filter are taken from the preview rather than the camera.
     */
    public boolean getScreenCaptureMode() {
        return screenCaptureMode != 0;
    }

    @NotNull
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Nullable
    public Drawable getThumbnailDrawable() {
        return thumbnailDrawable;
    }

    public int getThumbnailResourceId() {
        return thumbnailResourceId;
    }
}
