package com.linecorp.sodacam.android.beauty;

import androidx.lifecycle.ViewModel;

/**
 * Whether the camera's beauty list is the panel shown.
 */
public class BeautyViewModel extends ViewModel {
    private boolean beautyListVisibility;

    public boolean getBeautyListVisibility() {
        return beautyListVisibility;
    }

    public void setBeautyListVisibility(boolean beautyListVisibility) {
        this.beautyListVisibility = beautyListVisibility;
    }
}
