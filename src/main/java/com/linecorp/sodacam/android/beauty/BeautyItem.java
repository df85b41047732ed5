/*
 * Pairs a beauty type with an adjustable strength and passes the type's key, title and icons
 * through delegating getters. Equality and hash depend only on the type, compared by reference, so
 * items with different powers count as the same item in lookups and sets.
 */
package com.linecorp.sodacam.android.beauty;

import com.linecorp.sodacam.android.beauty.face.FaceType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BeautyItem<T extends BeautyType> {

    @NotNull
    private final T beautyType;

    /**
     * The only changing field, and it is left out of equals and hashCode, so changing it never
     * moves the item in hash-based collections.
     */
    private float power;

    public BeautyItem(@NotNull T beautyType, float power) {
        this.beautyType = beautyType;
        this.power = power;
    }

    @NotNull
    public final String getPrefsKey() {
        return beautyType.getPrefsKey();
    }

    public final float getPower() {
        return this.power;
    }

    public final void setPower(float power) {
        this.power = power;
    }

    // index of the beauty type among the face types, 0 when it is not one of them
    public final int getPosition() {
        FaceType[] types = FaceType.values();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == beautyType) {
                return i;
            }
        }
        return 0;
    }

    @NotNull
    public final String getBeautyTitle() {
        return beautyType.getBeautyTitle();
    }

    public final int getIconDefaultResId() {
        return beautyType.getIconDefaultResId();
    }

    public final int getIconSelectedResId() {
        return beautyType.getIconSelectedResId();
    }

    public final int getWhiteIconDefaultResId() {
        // The white icon comes from the type's white-theme default icon.
        return beautyType.getWhiteThemeIconWhiteDefaultResId();
    }

    @NotNull
    public final T getBeautyType() {
        return this.beautyType;
    }

    @Override
    public int hashCode() {
        return beautyType != null ? beautyType.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        // The runtime class must match exactly, so a subclass instance never equals a plain
        // BeautyItem.
        if (o != null && getClass() == o.getClass()) {
            BeautyItem<?> item = (BeautyItem<?>) o;
            return beautyType == item.beautyType;
        }
        return false;
    }
}
