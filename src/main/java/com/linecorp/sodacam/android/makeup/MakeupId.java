/*
 * Enumerates the built-in makeup styles, each tying a numeric id (3000 for the default, 3001 to
 * 3014 for the rest) to a thumbnail drawable, a name string and a colour resource. MakeupItem
 * builds originals from these through fromId and reads the name, drawable and colour through the
 * getters. The adapter recognises the default entry by its id and draws it as a none tile.
 */
package com.linecorp.sodacam.android.makeup;

import androidx.core.content.ContextCompat;

import com.linecorp.sodacam.android.SodaApplication;
import com.snowcorp.sodacn.android.R;

/**
 * fromId scans these constants in declaration order, so each id must stay unique or a later entry
 * with the same id is never returned.
 */
public enum MakeupId {
    MAKE_UP_DEFAULT(MakeupId.ID_DEFAULT, R.drawable.makeup_3000, R.drawable.makeup_3000, R.string.makeup_3000, R.string.makeup_3000, R.color.makeup_default),
    MAKE_UP_3001(MakeupId.ID_3001, R.drawable.makeup_3001, R.drawable.makeup_3001, R.string.makeup_3001, R.string.makeup_3001, R.color.makeup_3001),
    MAKE_UP_3002(MakeupId.ID_3002, R.drawable.makeup_3002, R.drawable.makeup_3002, R.string.makeup_3002, R.string.makeup_3002, R.color.makeup_3002),
    MAKE_UP_3003(MakeupId.ID_3003, R.drawable.makeup_3003, R.drawable.makeup_3003, R.string.makeup_3003, R.string.makeup_3003, R.color.makeup_3003),
    MAKE_UP_3004(MakeupId.ID_3004, R.drawable.makeup_3004, R.drawable.makeup_3004, R.string.makeup_3004, R.string.makeup_3004, R.color.makeup_3004),
    MAKE_UP_3005(MakeupId.ID_3005, R.drawable.makeup_3005, R.drawable.makeup_3005, R.string.makeup_3005, R.string.makeup_3005, R.color.makeup_3005),
    MAKE_UP_3006(MakeupId.ID_3006, R.drawable.makeup_3006, R.drawable.makeup_3006, R.string.makeup_3006, R.string.makeup_3006, R.color.makeup_3006),
    MAKE_UP_3007(MakeupId.ID_3007, R.drawable.makeup_3007, R.drawable.makeup_3007, R.string.makeup_3007, R.string.makeup_3007, R.color.makeup_3007),
    MAKE_UP_3008(MakeupId.ID_3008, R.drawable.makeup_3008, R.drawable.makeup_3008, R.string.makeup_3008, R.string.makeup_3008, R.color.makeup_3008),
    MAKE_UP_3009(MakeupId.ID_3009, R.drawable.makeup_3009, R.drawable.makeup_3009, R.string.makeup_3009, R.string.makeup_3009, R.color.makeup_3009),
    MAKE_UP_3010(MakeupId.ID_3010, R.drawable.makeup_3010, R.drawable.makeup_3010, R.string.makeup_3010, R.string.makeup_3010, R.color.makeup_3010),
    MAKE_UP_3011(MakeupId.ID_3011, R.drawable.makeup_3011, R.drawable.makeup_3011, R.string.makeup_3011, R.string.makeup_3011, R.color.makeup_3011),
    MAKE_UP_3012(MakeupId.ID_3012, R.drawable.makeup_3012, R.drawable.makeup_3012, R.string.makeup_3012, R.string.makeup_3012, R.color.makeup_3012),
    MAKE_UP_3013(MakeupId.ID_3013, R.drawable.makeup_3013, R.drawable.makeup_3013, R.string.makeup_3013, R.string.makeup_3013, R.color.makeup_3013),
    MAKE_UP_3014(MakeupId.ID_3014, R.drawable.makeup_3014, R.drawable.makeup_3014, R.string.makeup_3014, R.string.makeup_3014, R.color.makeup_3014);

    /**
     * The constants above refer to these by qualified name before they are declared; they get the
     * right values only because they are compile-time constants that Java inlines. If one stopped
     * being a constant, the enum entries would read 0.
     */
    private static final long ID_DEFAULT = 3000;
    private static final long ID_3001 = 3001;
    private static final long ID_3002 = 3002;
    private static final long ID_3003 = 3003;
    private static final long ID_3004 = 3004;
    private static final long ID_3005 = 3005;
    private static final long ID_3006 = 3006;
    private static final long ID_3007 = 3007;
    private static final long ID_3008 = 3008;
    private static final long ID_3009 = 3009;
    private static final long ID_3010 = 3010;
    private static final long ID_3011 = 3011;
    private static final long ID_3012 = 3012;
    private static final long ID_3013 = 3013;
    private static final long ID_3014 = 3014;

    /**
     * Set once per constant by the constructor; drawableRes serves as the original's thumbnail,
     * while nameRes and colorRes are resolved against the application context when read.
     */
    private long id;
    private int drawableRes;
    private int nameRes;
    private int colorRes;

    MakeupId(long id, int drawableRes, int altDrawableRes, int nameRes, int altNameRes, int colorRes) {
        this.id = id;
        this.drawableRes = drawableRes;
        this.nameRes = nameRes;
        this.colorRes = colorRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public long getId() {
        return id;
    }

    /**
     * Resolves colorRes to an ARGB int on each call through the application context.
     */
    public int getColor() {
        return ContextCompat.getColor(SodaApplication.getAppContext(), colorRes);
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    /**
     * Linear scan comparing the int argument with each long id; returns null for an id that is not
     * listed, e.g. 3015.
     */
    public static MakeupId fromId(int id) {
        for (MakeupId makeupId : values()) {
            if (id == makeupId.id) {
                return makeupId;
            }
        }
        return null;
    }
}
