/*
 * Runnable that, when run, sets the view model's live selected-item update value to true.
 */
package com.linecorp.sodacam.android.makeup;

final class LiveSelectedUpdater implements Runnable {

    final MakeupViewModel outer;

    LiveSelectedUpdater(MakeupViewModel viewModel) {
        super();
        this.outer = viewModel;
    }

    @Override
    public final void run() {
        this.outer.getLiveSelectedItemUpdate().setValue(true);
    }
}
