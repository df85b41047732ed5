package com.linecorp.sodacam.android.beauty.face;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.beauty.BeautyType;
import com.snowcorp.sodacn.android.R;

import org.jetbrains.annotations.NotNull;

/**
 * Face beauty types in list order. The order is also the ordinal the edit log tags read (CHIN is 1
 * ... MOUTH_SMILE is 9). All sets the types linked to it (CHIN, EYES, NOSE, SKIN) at once; the
 * types after SKIN are detail adjustments that start at 0, and those that can go either way use a
 * slider centred on 0.
 */
public enum FaceType implements BeautyType {
    All(R.drawable.beauty_face_all_gray, R.drawable.beauty_face_all_blue, R.drawable.beauty_face_all_white, R.string.beauty_all, "PREFS_ALL", false, "all", false, false),
    CHIN(R.drawable.beauty_face_chin_gray, R.drawable.beauty_face_chin_blue, R.drawable.beauty_face_chin_white, R.string.beauty_chin, "PREFS_CHIN", true, "chin", true, false),
    EYES(R.drawable.beauty_face_eyes_gray, R.drawable.beauty_face_eyes_blue, R.drawable.beauty_face_eyes_white, R.string.beauty_eyes, "PREFS_EYES", false, "eyes", true, false),
    NOSE(R.drawable.beauty_face_nose_gray, R.drawable.beauty_face_nose_blue, R.drawable.beauty_face_nose_white, R.string.beauty_nose, "PREFS_NOSE", false, "nose", true, false),
    SKIN(R.drawable.beauty_face_skin_gray, R.drawable.beauty_face_skin_blue, R.drawable.beauty_face_skin_white, R.string.beauty_skin, "PREFS_SKIN", false, "skin", true, false),
    FACE_SHORT(R.drawable.beauty_face_short_gray, R.drawable.beauty_face_short_blue, R.drawable.beauty_face_short_white, R.string.beauty_face_short, "PREFS_FACE_SHORT", true, "faceShort", false, true),
    REDUCE_CHEEKBONE(R.drawable.beauty_face_cheekbone_gray, R.drawable.beauty_face_cheekbone_blue, R.drawable.beauty_face_cheekbone_white, R.string.beauty_cheekbone, "PREFS_REDUCE_CHEEKBONE", false, "cheekbone", false, false),
    EYE_SPAN(R.drawable.beauty_face_eye_span_gray, R.drawable.beauty_face_eye_span_blue, R.drawable.beauty_face_eye_span_white, R.string.beauty_eye_span, "PREFS_EYE_SPAN", false, "eyeSpan", false, true),
    NARROW_NOSE(R.drawable.beauty_face_narrow_nose_gray, R.drawable.beauty_face_narrow_nose_blue, R.drawable.beauty_face_narrow_nose_white, R.string.beauty_narrow_nose, "PREFS_NARROW_NOSE", false, "narrowNose", false, false),
    MOUTH_SMILE(R.drawable.beauty_face_smile_gray, R.drawable.beauty_face_smile_blue, R.drawable.beauty_face_smile_white, R.string.beauty_smile, "PREFS_MOUTH_SMILE", false, "mouthSmile", false, true);

    private final int iconDefaultResId;
    private final int iconSelectedResId;
    private final int whiteThemeIconWhiteDefaultResId;
    private final int beautyTitleResId;
    @NotNull
    private final String prefsKey;
    private final boolean needFrontDivider;
    @NotNull
    private final String nclickItemName;
    private final boolean linkedToQuick;
    private final boolean centerSeekBar;

    FaceType(int iconDefaultResId, int iconSelectedResId, int whiteThemeIconWhiteDefaultResId, int beautyTitleResId, String prefsKey, boolean needFrontDivider, String nclickItemName, boolean linkedToQuick, boolean centerSeekBar) {
        this.iconDefaultResId = iconDefaultResId;
        this.iconSelectedResId = iconSelectedResId;
        this.whiteThemeIconWhiteDefaultResId = whiteThemeIconWhiteDefaultResId;
        this.beautyTitleResId = beautyTitleResId;
        this.prefsKey = prefsKey;
        this.needFrontDivider = needFrontDivider;
        this.nclickItemName = nclickItemName;
        this.linkedToQuick = linkedToQuick;
        this.centerSeekBar = centerSeekBar;
    }

    @Override
    public int getIconDefaultResId() {
        return iconDefaultResId;
    }

    @Override
    public int getIconSelectedResId() {
        return iconSelectedResId;
    }

    @Override
    public int getWhiteThemeIconWhiteDefaultResId() {
        return whiteThemeIconWhiteDefaultResId;
    }

    /**
     * Read from the resources on each call, in the current language.
     */
    @Override
    @NotNull
    public String getBeautyTitle() {
        return SodaApplication.getAppContext().getString(beautyTitleResId);
    }

    @Override
    @NotNull
    public String getPrefsKey() {
        return prefsKey;
    }

    @Override
    public boolean getNeedFrontDivider() {
        return needFrontDivider;
    }

    @Override
    @NotNull
    public String getNclickItemName() {
        return nclickItemName;
    }

    /**
     * True for the types that All sets together.
     */
    public boolean isLinkedToQuick() {
        return linkedToQuick;
    }

    /**
     * True for the types whose power can go below 0, shown with the slider's zero in the middle.
     */
    public boolean useCenterSeekBar() {
        return centerSeekBar;
    }
}
