package com.linecorp.sodacam.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.linecorp.sodacam.android.SodaApplication;
import com.snowcorp.sodacn.android.R;

/**
 * One- or two-button confirmation dialog. Instances come from ActionDialogBuilder, which also
 * shows them.
 */
public class ActionDialog extends Dialog {

    private DialogInterface.OnClickListener positiveListener = null;
    private DialogInterface.OnClickListener negativeListener = null;

    private TextView contentView;
    private Button positiveButton;
    private Button negativeButton;
    private View verticalBar;

    private Activity activity;

    enum ButtonMode {
        ONE_BUTTON, TWO_BUTTON
    }

    ActionDialog(Activity activity, ButtonMode buttonMode) {
        super(activity);

        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        this.activity = activity;
        setContentView(R.layout.popup_dialog);

        contentView = (TextView) findViewById(R.id.content);

        positiveButton = (Button) findViewById(R.id.button_positive);
        positiveButton.setOnTouchListener(ButtonTouchListener.INSTANCE);

        negativeButton = (Button) findViewById(R.id.button_negative);
        negativeButton.setOnTouchListener(ButtonTouchListener.INSTANCE);

        verticalBar = (View) findViewById(R.id.button_vertical_bar);

        // The dialog is dismissed before the listener runs, and the listener still runs when
        // dismissal is skipped because the activity is finishing.
        positiveButton.setOnClickListener(v -> {
            DialogUtils.dismissDialog(this, this.activity);
            if (ActionDialog.this.positiveListener != null) {
                ActionDialog.this.positiveListener.onClick(ActionDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

        negativeButton.setOnClickListener(v -> {
            DialogUtils.dismissDialog(this, this.activity);
            if (ActionDialog.this.negativeListener != null) {
                ActionDialog.this.negativeListener.onClick(ActionDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        if (ButtonMode.ONE_BUTTON == buttonMode) {

            negativeButton.setVisibility(View.GONE);
        }

        // Only a starting value; ActionDialogBuilder.create replaces it with the builder's
        // cancelable flag.
        setCancelable(false);
    }

    /**
     * Back always closes the dialog, even one built non-cancelable, because cancelable is forced
     * on before super handles it. The negative listener wins when both exist, and it runs before
     * the dialog closes.
     */
    @Override
    public void onBackPressed() {
        setCancelable(true);
        if (negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            super.onBackPressed();
        } else if (positiveListener != null) {
            positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Collects text and listeners; create() builds and shows the dialog in one step, so callers
     * must not call show() again.
     */
    public static class ActionDialogBuilder {

        public DialogInterface.OnClickListener positiveListener = null;
        public DialogInterface.OnClickListener negativeListener = null;
        private int messageRes;
        private String message;
        private int positiveTextRes = 0;
        private int negativeTextRes = 0;
        private DialogInterface.OnDismissListener dismissListener;
        private Activity activity;
        private boolean cancelable = true;

        public ActionDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ActionDialogBuilder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public ActionDialogBuilder setPositiveButton(int positiveTextRes, DialogInterface.OnClickListener positiveListener) {
            this.positiveTextRes = positiveTextRes;
            this.positiveListener = positiveListener;
            return this;
        }

        public ActionDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ActionDialogBuilder setNegativeButton(int negativeTextRes, DialogInterface.OnClickListener negativeListener) {
            this.negativeTextRes = negativeTextRes;
            this.negativeListener = negativeListener;
            return this;
        }

        public ActionDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ActionDialog create() {
            // Two-button mode depends only on negativeTextRes being non-zero; a negative listener
            // given with text 0 is never attached.
            boolean hasNegativeButton = negativeTextRes != 0;
            ActionDialog.ButtonMode buttonMode = hasNegativeButton ? ActionDialog.ButtonMode.TWO_BUTTON : ActionDialog.ButtonMode.ONE_BUTTON;
            ActionDialog dialog = new ActionDialog(activity, buttonMode);
            // A message string takes precedence over messageRes when both are set.
            if (message != null) {
                dialog.contentView.setText(message);
            } else {
                dialog.contentView.setText(messageRes);
            }

            dialog.positiveButton.setText(dialog.activity.getResources().getString(positiveTextRes));
            dialog.positiveListener = positiveListener;

            if (hasNegativeButton) {
                dialog.verticalBar.setVisibility(View.VISIBLE);
                dialog.negativeButton.setVisibility(View.VISIBLE);
                dialog.positiveButton.setTextAppearance(SodaApplication.getAppContext(), R.style.TextBtn3);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialog.positiveButton.getLayoutParams();
                layoutParams.startToEnd = R.id.button_vertical_bar;
                layoutParams.startToStart = -1;
            } else {
                dialog.verticalBar.setVisibility(View.GONE);
                dialog.negativeButton.setVisibility(View.GONE);
                dialog.positiveButton.setTextAppearance(SodaApplication.getAppContext(), R.style.TextBtn1);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialog.positiveButton.getLayoutParams();
                layoutParams.startToStart = 0;
            }
            if (hasNegativeButton) {
                dialog.negativeButton.setText(dialog.activity.getResources().getString(negativeTextRes));
                dialog.negativeListener = negativeListener;
            }

            dialog.setOnDismissListener(dismissListener);
            // Applied after construction, so it replaces the false set in the constructor.
            dialog.setCancelable(cancelable);
            DialogUtils.showDialog(dialog);
            return dialog;
        }
    }
}
