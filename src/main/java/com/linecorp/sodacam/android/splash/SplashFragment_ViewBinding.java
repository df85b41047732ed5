/*
 * Binds the splash fragment's view fields and click handlers to views looked up by id in the
 * inflated layout. The constructor fails through ButterKnife's required-view helpers if any of
 * these ids is missing. It sends close and link clicks through debouncing listeners to
 * onClickCloseButton and onClickLinkView. unbind undoes this and has an effect only once, because
 * it clears its target first.
 */
package com.linecorp.sodacam.android.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SplashFragment_ViewBinding implements Unbinder {

    private SplashFragment target;
    /**
     * Kept so that unbind can remove the click listeners after the target's fields are cleared.
     */
    private View closeView;
    private View linkView;

    public SplashFragment_ViewBinding(SplashFragment target, View source) {
        this.target = target;
        target.splashImage = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'splashImage'", ImageView.class);
        View closeView = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onClickCloseButton'");
        this.closeView = closeView;
        target.closeBtn = Utils.castView(closeView, R.id.closeBtn, "field 'closeBtn'", TextView.class);
        // The debouncing listener suppresses rapid repeat clicks, so a double tap calls the
        // handler only once.
        closeView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onClickCloseButton();
            }
        });
        View linkView = Utils.findRequiredView(source, R.id.linkActionView, "field 'linkActionView' and method 'onClickLinkView'");
        this.linkView = linkView;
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
     * Clears the fragment's view references and the click listeners set on its views.
     */
    @Override
    public void unbind() {
        SplashFragment target = this.target;
        // A second unbind returns here, because the first one already cleared target.
        if (target == null) {
            return;
        }
        this.target = null;
        target.splashImage = null;
        target.closeBtn = null;
        target.linkActionView = null;
        target.videoView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        linkView.setOnClickListener(null);
        linkView = null;
    }
}
