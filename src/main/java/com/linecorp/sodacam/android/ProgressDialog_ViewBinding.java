/*
 * Binds the dialog's loading image into its imageView field by id on construction, where
 * findRequiredViewAsType throws if that view is missing or not an ImageView; unbind releases
 * nothing.
 */
package com.linecorp.sodacam.android;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import butterknife.internal.Utils;

public class ProgressDialog_ViewBinding implements Unbinder {
    public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
        target.imageView = Utils.findRequiredViewAsType(source, R.id.progress_loading_progress, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
