/*
 * Binds the seven view fields of a DSLRViewHolder to children of the inflated item view by id, and
 * clears them again on unbind. Each lookup uses findRequiredView, which fails with the quoted
 * field name when the layout lacks that id, so both item layouts must define all seven ids.
 */
package com.linecorp.sodacam.android.edit.view.DSLR;

import android.view.View;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import butterknife.internal.Utils;

public class DSLRControllerAdapter$DSLRViewHolder_ViewBinding implements Unbinder {
  private DSLRControllerAdapter.DSLRViewHolder target;

  public DSLRControllerAdapter$DSLRViewHolder_ViewBinding(
      DSLRControllerAdapter.DSLRViewHolder target, View source) {
    this.target = target;
    target.entireView = Utils.findRequiredView(source, R.id.entire_view, "field 'entireView'");
    target.defaultBarGroup = Utils.findRequiredView(source, R.id.default_bar_group, "field 'defaultBarGroup'");
    target.defaultDot = Utils.findRequiredView(source, R.id.default_dot, "field 'defaultDot'");
    target.defaultBar = Utils.findRequiredView(source, R.id.default_bar, "field 'defaultBar'");
    target.barGroup = Utils.findRequiredView(source, R.id.bar_group, "field 'barGroup'");
    target.longBar = Utils.findRequiredView(source, R.id.long_bar, "field 'longBar'");
    target.bar = Utils.findRequiredView(source, R.id.bar, "field 'bar'");
  }

  @Override
  public void unbind() {
    DSLRControllerAdapter.DSLRViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice; the holder's
    // fields are then nulled so it no longer holds the views.
    this.target = null;

    target.entireView = null;
    target.defaultBarGroup = null;
    target.defaultDot = null;
    target.defaultBar = null;
    target.barGroup = null;
    target.longBar = null;
    target.bar = null;
  }
}
