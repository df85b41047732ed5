/*
 * Shows where captured files are saved: the folder path and the name of the current save route,
 * with a confirm button that opens SetSaveRouteActivity to pick another route. updateSaveRouteInfo
 * runs in onCreate and again in onResume, so a route chosen on the picker screen shows once the
 * user comes back.
 */
package com.linecorp.sodacam.android.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.BaseActivity;

public class SaveRouteActivity extends BaseActivity {
    private View closeButton;
    private TextView confirmButton;
    private TextView locationPathText;
    private TextView folderNameText;
    private ImageView firstImage;

    public static void start(Activity srcActivity) {
        Intent intent = new Intent(srcActivity, SaveRouteActivity.class);
        srcActivity.startActivity(intent);
    }

    /**
     * Fills the labels first and only then stores the default route if none was ever selected, so
     * the labels show what getCurrentSaveRoute returned before that write.
     */
    private void updateSaveRouteInfo() {
        locationPathText.setText(SaveRouteUtil.getSaveFolderPath());
        folderNameText.setText(SaveRouteUtil.getCurrentSaveRoute().getDescRes());
        firstImage.setImageResource(R.drawable.file_folder);
        if (!AppConfig.getInstance().isSaveRouteSelected()) {
            SaveRouteUtil.setSaveRoute(SaveRouteUtil.getDefaultSaveRoute());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_route_activity_layout);

        locationPathText = (TextView) findViewById(R.id.location_path);

        closeButton = findViewById(R.id.close_imageview);
        firstImage = findViewById(R.id.first_image);
        folderNameText = findViewById(R.id.folder_name);
        closeButton.setOnClickListener(v -> finish());

        confirmButton = findViewById(R.id.confirm_textview);
        // Logs the change event before opening the picker; this screen is not finished and stays
        // underneath it in the back stack.
        confirmButton.setOnClickListener(v -> {
            AnalyticsTracker.logEvent("setting", "camera", "storageRouteChange", null);

            SetSaveRouteActivity.start(this);
        });

        updateSaveRouteInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSaveRouteInfo();
    }
}
