package com.linecorp.sodacam.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.snowcorp.sodacn.android.R;

import unnamed.Logger;

/**
 * Wraps one reusable Toast with an icon-and-text layout, created lazily on the first show call.
 */
public class CustomToast {

    private static final Logger log = new Logger("CustomToast");

    private ImageView iconView;
    private TextView messageView;
    private Toast toast;
    private boolean landscape;
    private Context context;

    public CustomToast(Context context) {
        this.context = context;
        landscape = false;
    }

    public void show(CharSequence text, int icon) {
        if (toast == null) {
            toast = new Toast(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                View layout = inflater.inflate(landscape ? R.layout.custom_toast_landscaped : R.layout.custom_toast, null);
                messageView = (TextView) layout.findViewById(R.id.toast_text_view);
                iconView = (ImageView) layout.findViewById(R.id.toast_icon);
                toast.setView(layout);
            } catch (Exception e) {
                // If inflation fails, a plain text toast is used instead; messageView and iconView
                // stay null, so later calls set text on the toast itself.
                log.warn(e);
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }

            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        if (iconView != null) {
            iconView.setImageResource(icon);
        }

        if (messageView != null) {
            messageView.setText(text);
        } else {
            // Only reached for the makeText fallback, the kind of toast on which setText works.
            toast.setText(text);
        }

        toast.show();
    }


}
