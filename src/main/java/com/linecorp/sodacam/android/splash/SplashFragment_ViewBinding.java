package com.linecorp.sodacam.android.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills SplashFragment's view fields and click handlers from the inflated layout. ButterKnife.bind
 * in onViewCreated creates it, so the fields are set before the fragment reads them.
 */
public class SplashFragment_ViewBinding implements Unbinder {

    public SplashFragment_ViewBinding(SplashFragment target, View source) {
        target.splashImage = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'splashImage'", ImageView.class);
        View closeView = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onClickCloseButton'");
        target.closeBtn = Utils.castView(closeView, R.id.closeBtn, "field 'closeBtn'", TextView.class);
        closeView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickCloseButton();
            }
        });
        View linkView = Utils.findRequiredView(source, R.id.linkActionView, "field 'linkActionView' and method 'onClickLinkView'");
        target.linkActionView = linkView;
        linkView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickLinkView();
            }
        });
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", AVFMediaPlayer.class);
    }

    /**
     * Clears nothing, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
