/*
 * Looks up a holder's row, icon, title and dot views by id and stores them in its fields. A
 * missing id fails during construction. unbind sets those fields back to null and drops the
 * target.
 */
package com.linecorp.sodacam.android.beauty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import butterknife.internal.Utils;

public final class BeautyViewHolder_ViewBinding implements Unbinder {
  private BeautyViewHolder target;

  public BeautyViewHolder_ViewBinding(BeautyViewHolder target, View source) {
    this.target = target;

    target.entireView = Utils.findRequiredView(source, R.id.entire_view, "field 'entireView'");
    target.beautyIcon = Utils.findRequiredViewAsType(source, R.id.beauty_icon, "field 'beautyIcon'", ImageView.class);
    target.beautyTitle = Utils.findRequiredViewAsType(source, R.id.beauty_title, "field 'beautyTitle'", TextView.class);
    target.beautyDot = Utils.findRequiredViewAsType(source, R.id.beauty_dot, "field 'beautyDot'", ImageView.class);
  }

  @Override
  public void unbind() {
    BeautyViewHolder target = this.target;
    // Clearing the target makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.entireView = null;
    target.beautyIcon = null;
    target.beautyTitle = null;
    target.beautyDot = null;
  }
}
