/*
 * Forwards a tap on the beauty confirm control to the bottom view's listener as onConfirm, doing
 * nothing when no listener is set.
 */
package com.linecorp.sodacam.android.edit.view;

import android.view.View;

class BeautyConfirmClickListener implements View.OnClickListener {
    final EditBeautyBottomView bottomView;

    BeautyConfirmClickListener(EditBeautyBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onClick(View v) {
        if (bottomView.listener != null) {
            bottomView.listener.onConfirm();
        }
    }
}
