/*
 * Shows the open source license text. onCreate inflates the layout, wires the title back button to
 * a listener built with this activity, and starts a ProgressDialogTask running LicenseLoadTask,
 * also given this activity, so loading begins as soon as the screen is created.
 */
package com.linecorp.sodacam.android.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.linecorp.sodacam.android.utils.concurrent.ProgressDialogTask;
import com.snowcorp.sodacn.android.R;

import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.LoggerHolder;

public class SettingOpenSourceLicenseActivity extends BaseActivity {
    public static final Logger LOG = LoggerHolder.DEFAULT;

    String licenseTitle;
    TextView licenseTextView;

    private ProgressDialogTask licenseLoader;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_open_source_license_layout);

        View backBtn = findViewById(R.id.setting_title_back_button);
        backBtn.setOnClickListener(new OpenSourceLicenseBackListener(this));

        licenseTextView = (TextView ) findViewById(R.id.open_source_license_text);

        licenseLoader = new ProgressDialogTask(this, new LicenseLoadTask(this));
        licenseLoader.start();
    }

    /**
     * Starts the screen from any Context; SettingActivity calls it from the license row.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingOpenSourceLicenseActivity.class);
        context.startActivity(intent);
    }
}
