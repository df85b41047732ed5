/*
 * When run, sends the value 4 to the state events of the controller that owns the given callback.
 */
package com.linecorp.sodacam.android.edit;

final class StylePreviewRunnable implements Runnable {
    final StylePreviewController.Callback callback;

    @Override
    public final void run() {
        callback.this$0.getStateEvents().a(Integer.valueOf(4));

    }

    StylePreviewRunnable(StylePreviewController.Callback callback) {
        this.callback = callback;
    }
}
