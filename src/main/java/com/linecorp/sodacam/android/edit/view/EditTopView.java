package com.linecorp.sodacam.android.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.snowcorp.sodacn.android.R;

/**
 * Top bar of the edit screen with cancel and save. Save starts disabled: an enabled save button is
 * how the edit screen knows there is something to save.
 */
public class EditTopView extends FrameLayout {

    private View cancelButton;
    private View saveButton;

    private Listener listener;

    public EditTopView(Context context) {
        super(context);
        init();
    }

    public EditTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View rootView = inflater.inflate(R.layout.edit_top_view_layout, this, false);
            addView(rootView);
            cancelButton = rootView.findViewById(R.id.edit_top_cancel);
            saveButton = rootView.findViewById(R.id.edit_top_save);

            // The listener is read at click time, so clicks before setOnBtnClickListener are
            // dropped. A disabled save button gets no clicks at all.
            cancelButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCancelClicked();
                }
            });
            saveButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSaveClicked();
                }
            });
            setSaveButtonEnabled(false);
        }
    }

    public void setOnBtnClickListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A disabled button is drawn at 40 percent alpha.
     */
    public void setSaveButtonEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        saveButton.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public boolean isSaveButtonEnabled() {
        return saveButton.isEnabled();
    }

    public interface Listener {
        void onSaveClicked();

        void onCancelClicked();
    }
}
