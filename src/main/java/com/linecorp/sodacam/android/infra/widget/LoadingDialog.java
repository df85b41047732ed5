/*
 * Shows a themed progress layout as a dialog. Its show and dismiss catch any exception thrown by
 * the platform and only log a warning, so failures never reach the caller.
 */
package com.linecorp.sodacam.android.infra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.snowcorp.sodacn.android.R;

import unnamed.Logger;
import unnamed.LoggerHolder;

public class LoadingDialog extends Dialog {

    static final Logger LOG = LoggerHolder.LOGGER;

    View progressView;

    public LoadingDialog(Context context) {
        super(context, R.style.changeableMessageDialog);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        progressView = inflater.inflate(R.layout.simple_progress_dialog, null);
        setContentView(progressView);

        // FLAG_ALT_FOCUSABLE_IM changes how this window interacts with the soft input method.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing returns at once, so repeated dismiss calls do
        // nothing.
        if(! isShowing())
            return;

        try {
            super.dismiss();
        } catch (Exception e) {
            LOG.warn(e);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch(Exception e) {
            LOG.warn(e);
        }
    }
}
