package com.linecorp.sodacam.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import unnamed.Logger;

public class DialogUtils {

    static final Logger log = new Logger("food");

    /**
     * Null dialogs are ignored. A failure in show(), such as when the owning window is already
     * gone, is logged instead of thrown.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window.getDecorView().setBackgroundColor(Color.BLACK);
                WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = .3f;
            }
            try {
                dialog.show();
            } catch (Exception e) {
                log.warn(e);
            }
        }
    }

    public static void dismissDialog(DialogInterface dialog, Activity activity) {
        if (dialog == null) return;
        // Dismissal is skipped while the activity is finishing; any other dismiss failure is only
        // logged.
        if (activity != null && activity.isFinishing()) return;
        try {
            dialog.dismiss();
        } catch (Exception e) {
            log.warn(e);
        }
    }
}
