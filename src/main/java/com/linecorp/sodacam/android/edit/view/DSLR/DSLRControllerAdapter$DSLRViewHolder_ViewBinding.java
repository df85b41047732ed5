package com.linecorp.sodacam.android.edit.view.DSLR;

import android.view.View;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import unnamed.ViewFinder;

/**
 * Binds the holder's fields by view id. Every lookup is required, so both themed layouts must
 * contain all seven ids, or binding fails with the quoted field name.
 */
public class DSLRControllerAdapter$DSLRViewHolder_ViewBinding implements Unbinder {
  public DSLRControllerAdapter$DSLRViewHolder_ViewBinding(
      DSLRControllerAdapter.DSLRViewHolder target, View source) {
    target.entireView = ViewFinder.findRequiredView(source, R.id.entire_view, "field 'entireView'");
    target.defaultBarGroup = ViewFinder.findRequiredView(source, R.id.default_bar_group, "field 'defaultBarGroup'");
    target.defaultDot = ViewFinder.findRequiredView(source, R.id.default_dot, "field 'defaultDot'");
    target.defaultBar = ViewFinder.findRequiredView(source, R.id.default_bar, "field 'defaultBar'");
    target.barGroup = ViewFinder.findRequiredView(source, R.id.bar_group, "field 'barGroup'");
    target.longBar = ViewFinder.findRequiredView(source, R.id.long_bar, "field 'longBar'");
    target.bar = ViewFinder.findRequiredView(source, R.id.bar, "field 'bar'");
  }
}
