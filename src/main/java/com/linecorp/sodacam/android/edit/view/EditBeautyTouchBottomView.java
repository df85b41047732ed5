/*
 * Bottom bar for touch-brush editing. Cancel and confirm pass straight to the Listener, and
 * checking a brush radio button turns that button's tag into a BrushSize for onBrushSelected.
 * checkDefaultBrush checks a button in code, which fires the same change listener, so the default
 * brush reaches the listener only if setOnBtnClickListener was called first.
 */
package com.linecorp.sodacam.android.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.snowcorp.sodacn.android.R;

import java.util.Arrays;

import unnamed.BrushSize;

public class EditBeautyTouchBottomView extends FrameLayout {

    private Listener listener;

    private RadioGroup brushRadioGroup;
    private View cancelButton;
    private View confirmButton;

    public EditBeautyTouchBottomView(Context context) {
        super(context);
        init();
    }

    public EditBeautyTouchBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditBeautyTouchBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditBeautyTouchBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public boolean hasUnsavedChanges() {
        return false;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, the view stays empty and brushRadioGroup stays null, so
        // checkDefaultBrush would then fail.
        if (inflater != null) {
            View rootView = inflater.inflate(R.layout.edit_beauty_touch_bottom_view_layout, this, false);
            addView(rootView);

            cancelButton = rootView.findViewById(R.id.cancel);
            confirmButton = rootView.findViewById(R.id.confirm);
            brushRadioGroup = (RadioGroup) rootView.findViewById(R.id.brush_radio_group);

            cancelButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });

            confirmButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onConfirm();
                }
            });

            brushRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
                        if (listener != null) {
                            // Each radio button's tag must be a String holding an integer. A tag
                            // of "3" selects the BrushSize whose getValue() is 3, and a value that
                            // matches no constant passes null to onBrushSelected.
                            int brushSizeValue = Integer.parseInt((String) radioGroup.findViewById(i).getTag());
                            listener.onBrushSelected(
                                    Arrays.stream(BrushSize.values())
                                            .filter(e -> e.getValue() == brushSizeValue)
                                            .findFirst()
                                            .orElse(null));
                        }
                    }
            );
        }
    }

    public void checkDefaultBrush(){
        // 초기값으로 브러쉬 선택
        brushRadioGroup.check(R.id.touch_brush3);
    }

    /**
     * Null until set; every callback in init checks for null, so clicks made before this are
     * dropped.
     */
    public void setOnBtnClickListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onConfirm();
        void onCancel();
        void onBrushSelected(BrushSize brushSize);
    }
}
