/*
 * Wraps a ring progress view inflated from a layout, and exposes setters for its progress and for
 * the vertical padding of its bottom section.
 */
package com.linecorp.sodacam.android.gallery.galleryend.view.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.b;
import androidx.databinding.DataBindingUtil;

import com.snowcorp.sodacn.android.R;

import unnamed.RingProgressLayoutBinding;

public class VideoSaveProgressLayout extends FrameLayout {
    private RingProgressLayoutBinding binding;

    public VideoSaveProgressLayout(Context context) {
        super(context);
        View root = View.inflate(getContext(), R.layout.gallery_end_video_edit_progress_layout, null);
        bindView(root);
    }

    public VideoSaveProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(getContext(), R.layout.gallery_end_video_edit_progress_layout, null);
        bindView(root);
    }

    private void bindView(View root) {
        addView(root);
        binding = DataBindingUtil.bind(root);
        // The ring's bottom margin is set once at bind time, from b.a(5.0F) cast to int.
        binding.ringProgress.setBottomMargin((int) b.a(5.0F));
    }

    /**
     * The value is passed straight through; the valid range is whatever the ring view accepts.
     */
    public void setProgress(int progress) {
        binding.ringProgress.setProgress(progress);
    }

    /**
     * Horizontal padding is forced to zero; only top and bottom are taken from the arguments.
     */
    public void setTopBottomPadding(int top, int bottom) {
        binding.bottomLayout.setPadding(0, top, 0, bottom);
    }
}
