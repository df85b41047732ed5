package com.linecorp.sodacam.android.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import unnamed.BindingUtils;
import unnamed.DebouncedClickListener;

/**
 * Fills SplashFragment's view fields and click handlers from the inflated layout. ButterKnife.bind
 * in onViewCreated creates it, so the fields are set before the fragment reads them.
 */
public class SplashFragment_ViewBinding implements Unbinder {

    public SplashFragment_ViewBinding(SplashFragment target, View source) {
        target.splashImage = BindingUtils.findRequiredViewAsType(source, R.id.imageView, "field 'splashImage'", ImageView.class);
        View closeView = BindingUtils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onClickCloseButton'");
        target.closeBtn = BindingUtils.castView(closeView, R.id.closeBtn, "field 'closeBtn'", TextView.class);
        closeView.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickCloseButton();
            }
        });
        View linkView = BindingUtils.findRequiredView(source, R.id.linkActionView, "field 'linkActionView' and method 'onClickLinkView'");
        target.linkActionView = linkView;
        linkView.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickLinkView();
            }
        });
        target.videoView = BindingUtils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", AVFMediaPlayer.class);
    }

    /**
     * Clears nothing, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
