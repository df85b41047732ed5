package com.linecorp.sodacam.android.infra.widget.rotatable;

/**
 * A view or helper that turns to the device orientation, in degrees, with or without animation.
 */
public interface Rotatable {
    void setOrientation(int degree, boolean animation);
}
