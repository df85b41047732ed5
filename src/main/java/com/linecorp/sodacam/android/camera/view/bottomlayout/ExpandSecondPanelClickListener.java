/*
 * Click handler that opens the makeup tab of its bottom layout by calling showMakeupTab with true;
 * it keeps no other state.
 */
package com.linecorp.sodacam.android.camera.view.bottomlayout;

import android.view.View;

class ExpandSecondPanelClickListener implements View.OnClickListener{

    final BaseCameraBottomLayout bottomLayout;

    ExpandSecondPanelClickListener(BaseCameraBottomLayout bottomLayout) {

        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onClick(View view) {
        bottomLayout.showMakeupTab(true);
    }
}
