package com.linecorp.sodacam.android;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.snowcorp.sodacn.android.R;

/**
 * A borderless dialog with a spinning loading image. ProgressDig decides when it shows.
 */
public class ProgressDialog extends Dialog {

    ImageView imageView;

    public ProgressDialog(Context context) {
        super(context, R.style.changeableMessageDialog);
        setContentView(R.layout.progress_dialog);
        new ProgressDialog_ViewBinding(this, getWindow().getDecorView());
    }

    /**
     * The image turns only while the dialog is showing.
     */
    @Override
    public void show() {
        super.show();
        imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.take_progress_anim));
    }

    @Override
    public void dismiss() {
        imageView.clearAnimation();
        super.dismiss();
    }
}
