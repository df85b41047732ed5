package com.linecorp.sodacam.android.edit;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The edit screen's centre tooltip: its text and its visibility. Setting a text shows the tooltip;
 * hideTooltip hides it. The visibility follows the text only while someone observes it.
 */
class EditTooltipModel {
    private final MutableLiveData<String> tooltipText = new MutableLiveData<>();
    private final MediatorLiveData<Integer> tooltipVisibility = new MediatorLiveData<>();

    EditTooltipModel() {
        tooltipVisibility.addSource(tooltipText, text -> tooltipVisibility.setValue(View.VISIBLE));
    }

    MutableLiveData<String> getTooltipText() {
        return tooltipText;
    }

    MutableLiveData<Integer> getTooltipVisibility() {
        return tooltipVisibility;
    }

    void hideTooltip() {
        tooltipVisibility.setValue(View.GONE);
    }

    void removeObservers(LifecycleOwner owner) {
        tooltipText.removeObservers(owner);
        tooltipVisibility.removeObservers(owner);
    }
}
