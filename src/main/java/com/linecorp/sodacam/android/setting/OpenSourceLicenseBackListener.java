/*
 * Click listener that forwards every click to onBackPressed of the license activity given at
 * construction, so tapping acts like pressing Back.
 */
package com.linecorp.sodacam.android.setting;

import android.view.View;

class OpenSourceLicenseBackListener implements View.OnClickListener {
    final SettingOpenSourceLicenseActivity activity;

    OpenSourceLicenseBackListener(SettingOpenSourceLicenseActivity settingOpenSourceLicenseActivity) {
        this.activity = settingOpenSourceLicenseActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
