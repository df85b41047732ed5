package com.linecorp.sodacam.android.beauty.body;

import com.linecorp.sodacam.android.beauty.BeautyType;
import com.snowcorp.sodacn.android.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0014\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002BC\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\b\u0012\b\b\u0002\u0010\n\u001a\u00020\u000b\u0012\b\b\u0002\u0010\f\u001a\u00020\b\u00a2\u0006\u0002\u0010\rR\u0014\u0010\u0007\u001a\u00020\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u0014\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u0014\u0010\u0005\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0011R\u0014\u0010\f\u001a\u00020\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u000fR\u0014\u0010\n\u001a\u00020\u000bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015R\u0014\u0010\t\u001a\u00020\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u000fR\u0014\u0010\u0006\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u0011j\u0002\b\u0018j\u0002\b\u0019j\u0002\b\u001aj\u0002\b\u001bj\u0002\b\u001cj\u0002\b\u001dj\u0002\b\u001e\u00a8\u0006\u001f", d2 = {"Lcom/linecorp/sodacam/android/beauty/body/BodyType;",
        "", "Lcom/linecorp/sodacam/android/beauty/BeautyType;", "iconDefaultResId", "", "iconSelectedResId",
        "whiteThemeIconWhiteDefaultResId", "beautyTitle", "", "prefsKey", "needFrontDivider", "", "nclickItemName",
        "(Ljava/lang/String;IIIILjava/lang/String;Ljava/lang/String;ZLjava/lang/String;)V", "getBeautyTitle",
        "()Ljava/lang/String;", "getIconDefaultResId", "()I", "getIconSelectedResId", "getNclickItemName",
        "getNeedFrontDivider", "()Z", "getPrefsKey", "getWhiteThemeIconWhiteDefaultResId", "SLIMMING", "SMALL_FACE",
        "LONG_LEG", "SLIM_LEG", "NARROW_SHOULDER", "SLIM_WAIST", "HIP", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
public enum BodyType implements BeautyType {
    SLIMMING(R.drawable.beauty_body_slimbody_gray, R.drawable.beauty_body_slimbody_blue, R.drawable.beauty_body_slimbody_white, "슬리밍", "PREFS_ALL", false, null, 96, null),
    SMALL_FACE(R.drawable.beauty_body_head_gray, R.drawable.beauty_body_head_blue, R.drawable.beauty_body_head_white, "작은 얼굴", "PREFS_SKIN", false, null, 96, null),
    LONG_LEG(R.drawable.beauty_body_longlegs_gray, R.drawable.beauty_body_longlegs_blue, R.drawable.beauty_body_longlegs_white, "다리 길게", "PREFS_CHIN", false, null, 96, null),
    SLIM_LEG(R.drawable.beauty_body_thinlegs_gray, R.drawable.beauty_body_thinlegs_blue, R.drawable.beauty_body_thinlegs_white, "다리 얇게", "PREFS_EYES", false, null, 96, null),
    NARROW_SHOULDER(R.drawable.beauty_body_shoulder_gray, R.drawable.beauty_body_shoulder_blue, R.drawable.beauty_body_shoulder_white, "어깨 작게", "PREFS_NOSE", false, null, 96, null),
    SLIM_WAIST(R.drawable.beauty_body_waist_gray, R.drawable.beauty_body_waist_blue, R.drawable.beauty_body_waist_white, "얇은 허리", "PREFS_EYES", false, null, 96, null),
    HIP(R.drawable.beauty_body_butt_gray, R.drawable.beauty_body_butt_blue, R.drawable.beauty_body_butt_white, "엉덩이", "PREFS_NOSE", false, null, 96, null);
    
    @NotNull
    private final String beautyTitle;
    private final int iconDefaultResId;
    private final int iconSelectedResId;
    private final boolean needFrontDivider;
    @NotNull
    private final String nclickItemName;
    @NotNull
    private final String prefsKey;
    private final int whiteThemeIconWhiteDefaultResId;

    private BodyType(int iconDefaultResId, int iconSelectedResId, int whiteThemeIconWhiteDefaultResId, String beautyTitle, String prefsKey, boolean needFrontDivider, String nclickItemName) {
        this.iconDefaultResId = iconDefaultResId;
        this.iconSelectedResId = iconSelectedResId;
        this.whiteThemeIconWhiteDefaultResId = whiteThemeIconWhiteDefaultResId;
        this.beautyTitle = beautyTitle;
        this.prefsKey = prefsKey;
        this.needFrontDivider = needFrontDivider;
        this.nclickItemName = nclickItemName;
    }

    // Bits 0x20 and 0x40 of defaultsMask select the default for needFrontDivider and nclickItemName.
    private BodyType(int iconDefaultResId, int iconSelectedResId, int whiteThemeIconWhiteDefaultResId, String beautyTitle, String prefsKey, boolean needFrontDivider, String nclickItemName, int defaultsMask, DefaultConstructorMarker marker) {
        this(iconDefaultResId, iconSelectedResId, whiteThemeIconWhiteDefaultResId, beautyTitle, prefsKey,
                (defaultsMask & 32) != 0 ? false : needFrontDivider,
                (defaultsMask & 64) != 0 ? "" : nclickItemName);
    }

    @Override
    public int getIconDefaultResId() {
        return this.iconDefaultResId;
    }

    @Override
    public int getIconSelectedResId() {
        return this.iconSelectedResId;
    }

    @Override
    public int getWhiteThemeIconWhiteDefaultResId() {
        return this.whiteThemeIconWhiteDefaultResId;
    }

    @Override
    @NotNull
    public String getBeautyTitle() {
        return this.beautyTitle;
    }

    @Override
    @NotNull
    public String getPrefsKey() {
        return this.prefsKey;
    }

    @Override
    public boolean getNeedFrontDivider() {
        return this.needFrontDivider;
    }

    @Override
    @NotNull
    public String getNclickItemName() {
        return this.nclickItemName;
    }
}
