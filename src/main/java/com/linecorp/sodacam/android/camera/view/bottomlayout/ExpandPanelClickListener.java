/*
 * Click handler that opens the filter tab of its bottom layout by calling showFilterTab with true.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.View;

class ExpandPanelClickListener implements View.OnClickListener{

    final BaseCameraBottomLayout bottomLayout;

    ExpandPanelClickListener(BaseCameraBottomLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onClick(View view) {
        bottomLayout.showFilterTab(true);
    }
}
