/*
 * Debug screen that prints values from FileCache, AppConfig, SimUtils, UserAgents and ServerApi,
 * and binds check boxes and a radio group to DebugSettings. Each control is set from the current
 * DebugSettings value before its listener is attached, so filling in the initial state never fires
 * a write; after that every change is written back at once. Most check boxes hand changes to
 * separate listener objects built with this activity, while multi track, nclick and growthy write
 * directly.
 */
package com.linecorp.sodacam.android.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.linecorp.sodacam.android.infra.model.SimUtils;
import com.linecorp.sodacam.android.infra.serverapi.UserAgents;
import com.snowcorp.sodacn.android.R;

import unnamed.AppConfig;
import unnamed.DebugSettings;
import unnamed.FileCache;
import unnamed.ServerApi;

public class SettingDebugActivity extends Activity {
    private CheckBox multiTrackCheckBox;
    private CheckBox cameraFilterCtrlCheckBox;
    private CheckBox waterMarkLocationCheckBox;
    private CheckBox waterMarkFilterNameCheckBox;
    private CheckBox waterMarkDateCheckBox;
    private CheckBox fakeInputCheckBox;
    private CheckBox sharpenCheckBox;
    private CheckBox showMaleCheckBox;
    private CheckBox showNclickCheckBox;
    private CheckBox showGrowthyCheckBox;
    private RadioGroup pboRadioGroup;

    /**
     * Links each PBO radio button id to the integer mode stored in DebugSettings: default 0, off
     * 1, on 2. Lookups in either direction fall back to the default entry.
     */
    private enum PboDebugMode {
        PBO_DEBUG_DEFAULT(R.id.pbo_default, 0),
        PBO_DEBUG_OFF(R.id.pbo_off, 1),
        PBO_DEBUG_ON(R.id.pbo_on, 2);

        int viewId;
        int value;
        PboDebugMode(int viewId, int value) {
            this.viewId = viewId;
            this.value = value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_debug_activity_layout);

        // These text fields are filled once here and do not refresh while the screen stays open.
        TextView debugSnoText = (TextView) findViewById(R.id.debug_sno_text);
        debugSnoText.setText(FileCache.getCachedId());

        TextView debugCidText = (TextView) findViewById(R.id.debug_cid_text);
        debugCidText.setText(AppConfig.getInstance().getDeviceToken());

        TextView debugOccText = (TextView) findViewById(R.id.debug_occ_text);
        debugOccText.setText(SimUtils.getSimCountry());

        TextView debugUserAgent = (TextView) findViewById(R.id.debug_user_agent_text);
        debugUserAgent.setText(UserAgents.getUserAgent());

        TextView debugLanServer = (TextView) findViewById(R.id.debug_lan_server_text);
        debugLanServer.setText(ServerApi.getLanServer().toString());

        boolean show_male_flag = DebugSettings.getInstance().isShowMale();
        showMaleCheckBox = (CheckBox) findViewById(R.id.debug_show_male_checkbox);
        showMaleCheckBox.setChecked(show_male_flag);
        showMaleCheckBox.setOnCheckedChangeListener(new DebugFlagListenerFifth(this));

        boolean camera_filter_ctrl_flag = DebugSettings.getInstance().isCameraShowFilterCtrl();
        cameraFilterCtrlCheckBox = (CheckBox) findViewById(R.id.debug_camera_filter_ctrl_checkbox);
        cameraFilterCtrlCheckBox.setChecked(camera_filter_ctrl_flag);
        cameraFilterCtrlCheckBox.setOnCheckedChangeListener(new DebugFlagListenerFourth(this));

        boolean is_camera_blur = DebugSettings.getInstance().isCameraBlur();
        fakeInputCheckBox = (CheckBox) findViewById(R.id.debug_camera_fakeinput_checkbox);
        fakeInputCheckBox.setChecked(is_camera_blur);
        fakeInputCheckBox.setOnCheckedChangeListener(new DebugFlagListenerSixth(this));

        // Finds the button for the stored mode; a stored value outside 0 to 2 checks the default
        // button. Example: stored 2 checks pbo_on.
        int pbo_flag = DebugSettings.getInstance().getPboMode();
        pboRadioGroup = (RadioGroup) findViewById(R.id.pbo_radio_group);
        int checkId = PboDebugMode.PBO_DEBUG_DEFAULT.viewId;
        for(PboDebugMode addr: PboDebugMode.values()) {
            if(addr.value == pbo_flag) {
                checkId = addr.viewId;
                break;
            }
        }
        // Checked before the listener is attached, so this initial selection is not written back.
        pboRadioGroup.check(checkId);
        // Maps the newly checked id back to a mode; an id with no entry, such as the -1 a
        // RadioGroup reports when cleared, stores the default 0.
        pboRadioGroup.setOnCheckedChangeListener((RadioGroup group, int id) -> {
                int pboMode = PboDebugMode.PBO_DEBUG_DEFAULT.value;
                for (PboDebugMode addr : PboDebugMode.values()) {
                    if (addr.viewId == id) {
                        pboMode = addr.value;
                        break;
                    }
                }
                DebugSettings.getInstance().setPboMode(pboMode);
        });

        boolean is_multi_track = DebugSettings.getInstance().isMultiTrack();
        multiTrackCheckBox = (CheckBox) findViewById(R.id.debug_multi_track);
        multiTrackCheckBox.setChecked(is_multi_track);
        multiTrackCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                DebugSettings.getInstance().setMultiTrack(isChecked);
        });

        boolean is_camera_sharpen = DebugSettings.getInstance().isCameraSharpen();
        sharpenCheckBox = (CheckBox) findViewById(R.id.debug_camera_sharpen_checkbox);
        sharpenCheckBox.setChecked(is_camera_sharpen);
        sharpenCheckBox.setOnCheckedChangeListener(new DebugFlagListenerSeventh(this));

        // Must run after setContentView, since it looks up its check boxes in the inflated layout.
        setupNclickGrowthyChecks();

        findViewById(R.id.debug_filter_lut).setOnClickListener(new LutPngToDatClickListener(this));
        findViewById(R.id.debug_filter_lut_reverse).setOnClickListener(new LutDatToPngClickListener(this));

        boolean locationOn = DebugSettings.getInstance().isWaterMarkLocation();
        waterMarkLocationCheckBox = (CheckBox) findViewById(R.id.debug_water_mark_location);
        waterMarkLocationCheckBox.setChecked(locationOn);
        waterMarkLocationCheckBox.setOnCheckedChangeListener(new DebugFlagListenerFirst(this));

        boolean filterNameOn = DebugSettings.getInstance().isWaterMarkFilterName();
        waterMarkFilterNameCheckBox = (CheckBox) findViewById(R.id.debug_water_mark_filter_name);
        waterMarkFilterNameCheckBox.setChecked(filterNameOn);
        waterMarkFilterNameCheckBox.setOnCheckedChangeListener(new DebugFlagListenerSecond(this));

        boolean dateOn = DebugSettings.getInstance().isWaterMarkDate();
        waterMarkDateCheckBox = (CheckBox) findViewById(R.id.debug_water_mark_date);
        waterMarkDateCheckBox.setChecked(dateOn);
        waterMarkDateCheckBox.setOnCheckedChangeListener(new DebugFlagListenerThird(this));
    }

    /**
     * Binds the nclick stats and growthy check boxes: initial state from DebugSettings, then a
     * listener that stores every change.
     */
    public void setupNclickGrowthyChecks() {
        boolean is_show_nclick = DebugSettings.getInstance().isShowNclickStats();
        showNclickCheckBox = (CheckBox) findViewById(R.id.debug_show_nclick);
        showNclickCheckBox.setChecked(is_show_nclick);
        showNclickCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.getInstance().setShowNclickStats(isChecked);
            }
        });

        boolean is_show_growthy = DebugSettings.getInstance().isShowGrowthy();
        showGrowthyCheckBox = (CheckBox) findViewById(R.id.debug_show_growthy);
        showGrowthyCheckBox.setChecked(is_show_growthy);
        showGrowthyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugSettings.getInstance().setShowGrowthy(isChecked);
            }
        });
    }
}
