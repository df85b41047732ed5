/*
 * Makes fling gestures on the controller ruler travel less far by scaling the horizontal fling
 * velocity before RecyclerView handles it.
 */
package com.linecorp.sodacam.android.edit.view.DSLR;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class DSLRControllerRecyclerView extends RecyclerView {
  /**
   * Not final, so code in this package may change it.
   */
  float scrollFactor = 0.3f;

  public DSLRControllerRecyclerView(Context context) {
    super(context);
  }

  public DSLRControllerRecyclerView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public DSLRControllerRecyclerView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
  }

  // Damps the horizontal fling velocity.
  @Override
  public boolean fling(int i, int i2) {
    // The cast truncates toward zero, so 4000 px/s becomes 1200; the vertical velocity passes
    // through unchanged.
    return super.fling((int) (((float) i) * this.scrollFactor), i2);
  }
}
