/*
 * Progress dialog with a timeout. show records a Mode, displays a ProgressDialog and schedules
 * message 100, which fires after 5 s for ETC and after 10 s otherwise. If the message fires, the
 * dialog is dismissed and, for DSLR or EDIT, a timeout error is logged. dismiss cancels the
 * pending message and drops the dialog, so the next show builds a fresh one.
 */
package com.linecorp.sodacam.android.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.linecorp.sodacam.android.ProgressDialog;

import unnamed.AnalyticsTracker;

public class ProgressDig extends FrameLayout {
    ProgressDialog dialog;
    private Handler timeoutHandler;
    private Mode mode;

    private void setupDialog() {
        this.dialog = new ProgressDialog(this.getContext());
        WindowManager.LayoutParams l = this.dialog.getWindow().getAttributes();
        this.dialog.getWindow().setAttributes(l);
        // Flag 16 is FLAG_NOT_TOUCHABLE, so touches pass through the dialog window.
        this.dialog.getWindow().setFlags(16, 16);
    }

    public void dismiss() {
        dismiss(null);
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public void show(final Mode showMode) {
        // A second show while the dialog is visible is ignored and keeps the first mode and
        // timeout.
        if (this.isShowing()) {
            return;
        }

        this.mode = showMode;

        if (this.dialog == null) {
            this.setupDialog();
        }
        this.dialog.show();

        // The Handler binds to the calling thread's Looper, so show must run on a thread that has
        // one, such as the main thread.
        this.timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    ProgressDig.this.dismiss();
                    if (showMode == Mode.DSLR) {
                        AnalyticsTracker.logEvent("error", "timeout", "dslr", null);
                    } else if (showMode == Mode.EDIT) {
                        AnalyticsTracker.logEvent("error", "timeout", "edit", null);
                    }
                }
            }
        };

        int delay = showMode == Mode.ETC ? 5000 : 10000;
        this.timeoutHandler.sendEmptyMessageDelayed(100, delay);
    }

    public void dismiss(Mode requested) {
        // A null mode dismisses unconditionally. A specific mode dismisses only if it matches the
        // mode given to show, e.g. dismiss(EDIT) leaves a DSLR dialog up.
        if (requested == null || this.mode == requested) {
            ProgressDialog d = this.dialog;
            if (d != null) {
                Handler handler = this.timeoutHandler;
                if (handler != null) {
                    handler.removeMessages(100);
                }

                d.dismiss();
                this.dialog = null;
            }
        }
    }

    public enum Mode {
        DSLR,
        EDIT,
        ETC;
    }

    /**
     * Each constructor starts in ETC mode and builds the dialog up front.
     */
    public ProgressDig(Context context) {
        super(context);
        this.mode = Mode.ETC;
        this.setupDialog();
    }

    public ProgressDig(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = Mode.ETC;
        this.setupDialog();
    }

    public ProgressDig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mode = Mode.ETC;
        this.setupDialog();
    }
}
