/*
 * Relays beauty panel events to an EditLayout. Selecting a face item picks the seek bar offset and
 * applies that item's power. Saving applies each item to the render layout, and cancelling reverts
 * the panel on the render layout's post queue.
 */
package com.linecorp.sodacam.android.edit;

import com.linecorp.sodacam.android.beauty.face.FaceItem;
import com.linecorp.sodacam.android.edit.view.EditBeautyBottomView;
import com.linecorp.sodacam.android.infra.widget.SodaPowerSeekBar;

import java.util.List;

class EditBeautyListener implements EditBeautyBottomView.Listener {
    final EditLayout editLayout;

    EditBeautyListener(EditLayout editLayout) {
        this.editLayout = editLayout;
    }

    @Override
    public void onConfirm() {
        editLayout.updateSaveState();
    }

    @Override
    public void onCancel() {
        // The revert is skipped only when isInitialState is true and shouldConfirmExit() also
        // returns true. Because of short-circuiting, shouldConfirmExit is called only when the
        // layout is in its initial state.
        if (!editLayout.isInitialState || !editLayout.shouldConfirmExit()) {
            editLayout.renderLayout.post(() -> {
                editLayout.beautyBottomView.restoreState();
                // 8 is View.GONE, so the seek bar group is hidden.
                editLayout.seekBarGroup.setVisibility(8);
                editLayout.updateSaveState();
            });
        }
    }

    @Override
    public void onItemSelected(FaceItem faceItem, boolean isSelected) {
        SodaPowerSeekBar.OffsetType value;
        SodaPowerSeekBar powerSeekBar = editLayout.powerSeekBar;
        // Beauty types that use a center seek bar get the CENTER offset, and every other type gets
        // DEFAULT.
        if (faceItem.getBeautyType().useCenterSeekBar()) {
            value = SodaPowerSeekBar.OffsetType.CENTER;
        } else {
            value = SodaPowerSeekBar.OffsetType.DEFAULT;
        }
        powerSeekBar.setOffsetType(value);
        editLayout.applyFacePower(faceItem);
        if (isSelected) {
            editLayout.showBeautyTooltip();
        }
    }

    @Override
    public void onItemsSaved(List<FaceItem> items) {
        // An empty list applies nothing.
        for (FaceItem f : items) {
            editLayout.renderLayout.applyBeautyItem(f);
        }
    }
}
