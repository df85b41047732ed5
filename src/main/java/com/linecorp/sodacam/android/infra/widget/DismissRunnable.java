/*
 * Hides the seek bar's progress number and redraws it; the bar posts this one second after a touch
 * ends.
 */
package com.linecorp.sodacam.android.infra.widget;

final class DismissRunnable implements Runnable {
   final SodaPowerSeekBar seekBar;

   DismissRunnable(SodaPowerSeekBar seekBar) {
      super();
      this.seekBar = seekBar;
   }

   @Override
   public final void run() {
      SodaPowerSeekBar.setShouldShowCountText(this.seekBar, false);
      // Without the redraw, the number would stay on screen until something else redraws the view.
      this.seekBar.invalidate();
   }
}
