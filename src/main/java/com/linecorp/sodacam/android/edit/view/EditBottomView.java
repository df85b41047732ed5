/*
 * Main edit toolbar whose five action groups each pick one EditLayout.EditMode. A click does not
 * call the listener directly. It publishes an action to RxEventBus.getSubject(300L), and the
 * listener is reached only when that action runs. The listener field is read at that moment, so a
 * listener set or replaced between the click and the run is the one called.
 */
package com.linecorp.sodacam.android.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.linecorp.sodacam.android.edit.EditLayout;
import com.linecorp.sodacam.android.utils.RxEventBus;
import com.snowcorp.sodacn.android.R;

public class EditBottomView extends FrameLayout {

    private View filterGroup;
    private View beautyGroup;
    private View beautyTouchGroup;
    private View styleGroup;
    private View dslrGroup;

    private Listener listener;

    public EditBottomView(Context context) {
        super(context);
        init();
    }

    public EditBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, no groups exist and no clicks are wired.
        if (inflater != null) {
            View rootView = inflater.inflate(R.layout.gallery_view_bottom_main_layout, this, false);
            addView(rootView);
            filterGroup = rootView.findViewById(R.id.filter_action_group);
            beautyGroup = rootView.findViewById(R.id.beauty_action_group);
            beautyTouchGroup = rootView.findViewById(R.id.beauty_touch_action_group);
            styleGroup = rootView.findViewById(R.id.style_action_group);
            dslrGroup = rootView.findViewById(R.id.dslr_action_group);

            // The same publish-and-check pattern repeats for all five groups; only the EditMode
            // passed to onTabSelected differs.
            filterGroup.setOnClickListener(view -> RxEventBus.getSubject(300L).publish(() -> {
                if (listener != null) {
                    listener.onTabSelected(EditLayout.EditMode.FILTER);
                }
            }));

            beautyGroup.setOnClickListener(view -> RxEventBus.getSubject(300L).publish(() -> {
                if (listener != null) {
                    listener.onTabSelected(EditLayout.EditMode.BEAUTY);
                }
            }));

            beautyTouchGroup.setOnClickListener(view -> RxEventBus.getSubject(300L).publish(() -> {
                if (listener != null) {
                    listener.onTabSelected(EditLayout.EditMode.BEAUTY_TOUCH);
                }
            }));

            styleGroup.setOnClickListener(view -> RxEventBus.getSubject(300L).publish(() -> {
                if (listener != null) {
                    listener.onTabSelected(EditLayout.EditMode.STYLE);
                }
            }));

            dslrGroup.setOnClickListener(view -> RxEventBus.getSubject(300L).publish(() -> {
                if (listener != null) {
                    listener.onTabSelected(EditLayout.EditMode.DSLR_EFFECT);
                }
            }));
        }
    }

    /**
     * Null until set; each published action checks for null and does nothing without a listener.
     */
    public void setOnBtnClickListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives FILTER, BEAUTY, BEAUTY_TOUCH, STYLE or DSLR_EFFECT, matching the filter, beauty,
     * beauty-touch, style and DSLR groups in that order.
     */
    public interface Listener {
        void onTabSelected(EditLayout.EditMode mode);
    }
}
