package com.linecorp.sodacam.android;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import unnamed.a6;

public class ProgressDialog_ViewBinding implements Unbinder {
    public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
        target.imageView = a6.b(source, R.id.progress_loading_progress, "field 'imageView'", ImageView.class);
    }

    /**
     * Does nothing, so target.imageView stays set after unbinding.
     */
    @Override
    public void unbind() {
    }
}
