package com.linecorp.sodacam.android.infra.push;

import android.app.Activity;
import android.os.Bundle;

/**
 * 个推 activity: the Getui SDK starts it to keep its service alive; it closes at once.
 */
public class GeTuiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
