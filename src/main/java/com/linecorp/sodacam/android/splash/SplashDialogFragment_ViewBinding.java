package com.linecorp.sodacam.android.splash;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import unnamed.c;

/**
 * Connects the layout views to the SplashDialogFragment fields and sends clicks on closeBtn and
 * linkActionView to its handlers.
 */
public class SplashDialogFragment_ViewBinding implements Unbinder {
  private SplashDialogFragment target;

  private View closeButtonView;
  private View linkView;

  @UiThread
  public SplashDialogFragment_ViewBinding(final SplashDialogFragment target, View source) {
    this.target = target;
    target.imageView = c.a(source, R.id.imageView, "field 'imageView'", ImageView.class);
    View view1 = c.a(source, R.id.closeBtn, "field 'closeBtn' and method 'onClickCloseButton'");
    target.closeBtn = c.b(view1, R.id.closeBtn, "field 'closeBtn'", TextView.class);
    closeButtonView = view1;
    closeButtonView.setOnClickListener(new CloseButtonClickListener(this, target));
    // The same view is both the fragment's linkActionView field and the click source for
    // onClickLinkView.
    linkView = target.linkActionView = c.a(source, R.id.linkActionView, "field 'linkActionView' and method 'onClickLinkView'");
    linkView.setOnClickListener(new LinkViewClickListener(this, target));
    target.videoView = c.a(source, R.id.videoView, "field 'videoView'", AVFMediaPlayer.class);
  }
}
