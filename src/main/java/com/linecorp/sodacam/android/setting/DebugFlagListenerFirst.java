/*
 * Toggle listener that passes every new checked state straight to the DebugSettings singleton
 * through setWaterMarkLocation, keeping no state of its own.
 */
package com.linecorp.sodacam.android.setting;

import android.widget.CompoundButton;

import unnamed.DebugSettings;

class DebugFlagListenerFirst implements CompoundButton.OnCheckedChangeListener {
    DebugFlagListenerFirst(SettingDebugActivity settingDebugActivity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        DebugSettings.getInstance().setWaterMarkLocation(z);
    }
}
