/*
 * Wires the fragment's view fields and click handlers from the inflated layout root. Each required
 * view is looked up by id, cast, and stored on the fragment. The close button and the link area
 * get debounced listeners that forward taps to onClickCloseButton and onClickLinkView. unbind
 * reverses this by nulling the fragment's view fields and detaching both listeners, and it may run
 * only once.
 */
package com.linecorp.sodacam.android.splash;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.snowcorp.sodacn.android.R;

import butterknife.internal.Utils;

public class SplashDialogFragment_ViewBinding implements Unbinder {
  private SplashDialogFragment target;

  /**
   * Kept so unbind can remove the listeners it attached.
   */
  private View closeButtonView;
  private View linkView;

  @UiThread
  public SplashDialogFragment_ViewBinding(final SplashDialogFragment target, View source) {
    this.target = target;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // findRequiredView throws with this message if the layout lacks the id, so the layout must
    // contain all four views.
    View view1 = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onClickCloseButton'");
    target.closeBtn = Utils.castView(view1, R.id.closeBtn, "field 'closeBtn'", TextView.class);
    closeButtonView = view1;
    closeButtonView.setOnClickListener(new CloseButtonClickListener(this, target));
    // The same view is stored on the fragment and kept here for unbinding.
    linkView = target.linkActionView = Utils.findRequiredView(source, R.id.linkActionView, "field 'linkActionView' and method 'onClickLinkView'");
    linkView.setOnClickListener(new LinkViewClickListener(this, target));
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", AVFMediaPlayer.class);
  }

  @Override
  public void unbind() {
    SplashDialogFragment target = this.target;
    // The target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.closeBtn = null;
    target.linkActionView = null;
    target.videoView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    linkView.setOnClickListener(null);
    linkView = null;
  }

  /**
   * Debouncing drops a tap that arrives too soon after an accepted one, so a double tap does not
   * close twice.
   */
  static final class CloseButtonClickListener extends DebouncingOnClickListener {
    private final SplashDialogFragment target;

    CloseButtonClickListener(SplashDialogFragment_ViewBinding binding, SplashDialogFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClickCloseButton(v);
    }
  }

  /**
   * Forwards taps to onClickLinkView with the same debouncing.
   */
  static final class LinkViewClickListener extends DebouncingOnClickListener {
    private final SplashDialogFragment target;

    LinkViewClickListener(SplashDialogFragment_ViewBinding binding, SplashDialogFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View v) {
      target.onClickLinkView(v);
    }
  }
}
