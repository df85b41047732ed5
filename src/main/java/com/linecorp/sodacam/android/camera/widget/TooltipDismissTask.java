/*
 * TimerTask that closes its owning tooltip when an image banner's display time runs out; dismiss
 * moves the work onto the main thread.
 */
package com.linecorp.sodacam.android.camera.widget;

import java.util.TimerTask;

public final class TooltipDismissTask extends TimerTask {

    final PopupTooltipBanner owner;

    TooltipDismissTask(PopupTooltipBanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }

}
