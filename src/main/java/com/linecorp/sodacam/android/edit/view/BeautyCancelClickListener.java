/*
 * Forwards a tap on the beauty cancel control to the bottom view's listener as onCancel, doing
 * nothing when no listener is set.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

class BeautyCancelClickListener implements View.OnClickListener {
    final EditBeautyBottomView bottomView;

    BeautyCancelClickListener(EditBeautyBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        if (bottomView.listener != null) {
            bottomView.listener.onCancel();
        }
    }
}
