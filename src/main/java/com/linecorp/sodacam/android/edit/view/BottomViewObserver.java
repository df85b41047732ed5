/*
 * Refreshes the whole style list adapter whenever the observed Boolean changes, ignoring the
 * delivered value itself and redrawing every row.
 */
package com.linecorp.sodacam.android.edit.view;

import androidx.lifecycle.Observer;

class BottomViewObserver implements Observer<Boolean> {
    final EditStyleBottomView bottomView;

    BottomViewObserver(EditStyleBottomView bottomView) {
        this.bottomView = bottomView;
    }

    @Override
    public void onChanged(Boolean aBoolean) {
        bottomView.styleListAdapter.notifyDataSetChanged();
    }
}
