/*
 * Supplies the watermark view with an elapsed time that is always -1.
 */
package com.linecorp.sodacam.android.camera.record;

final class ConstantAnimationTimer implements WatermarkAnimationView.AnimationTimer {
  public long getElapsedTime() {
    return -1;
  }
}
