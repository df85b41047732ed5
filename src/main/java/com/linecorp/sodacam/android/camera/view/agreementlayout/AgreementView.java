/*
 * Builds the first-run consent overlay: it inflates the agreement layout, stretches the content
 * panel into the area below a 4:3 preview, and wires buttons that open the terms or privacy
 * viewer. Both the OK button and the blocking view accept through hideAgreement, which saves
 * consent once, slides the panel down, then hides the whole overlay and runs the callback. Only
 * the three-argument constructor registers the aspect ratio listener and sets the callback; the
 * two XML constructors leave callback null.
 */
package com.linecorp.sodacam.android.camera.view.agreementlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.linecorp.sodacam.android.utils.ButtonTouchListener;
import com.snowcorp.sodacn.android.R;

import unnamed.AnalyticsTracker;
import unnamed.AnimationDirection;
import unnamed.AnimationListenerAdapter;
import unnamed.AppInfoPreference;
import unnamed.AspectRatioListener;
import unnamed.CameraController;
import kotlin.jvm.functions.Function0;
import unnamed.ScreenSize;
import unnamed.ViewAnimator;

public class AgreementView extends FrameLayout {


    /**
     * The handler body is empty, so aspect ratio changes leave this view as it is.
     */
    private AspectRatioListener listener = new AspectRatioListener() {
        @Override
        public void onAspectRatioChanged() {

        }
    };

    private View rootView;
    private View contentLayout;
    private View termsOfUseView;
    private View privacyPolicyView;
    private View okButton;
    boolean dismissed = false; //같은 애니매이션 반복하지 않기 위함

    private Function0 callback;

    public void setController(CameraController controller) {
        controller.getEventController().addListener(listener);

    }



    public AgreementView(Context context, CameraController controller, Function0 callback) {
        super(context);
        initViews(context);
        setController(controller);
        this.callback = callback;
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AgreementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void initViews(Context context) {
        rootView = View.inflate(context, R.layout.agreement_layout, null);
        addView(rootView);
        // Touches that no child handles are consumed here, so they never reach the camera views
        // behind the overlay.
        rootView.setOnTouchListener(new AgreementTouchBlocker(this));

        contentLayout = rootView.findViewById(R.id.take_agreement_ui_layout);

        // This is the height of a 4:3 preview at full screen width. For example, width 1080 gives
        // 1440, and a usable height of 2200 leaves 760 for the panel.
        int backTopHeight = ScreenSize.getScreenWidth() * 4 / 3;
        int backBottomHeight = ScreenSize.getUsableHeight() - backTopHeight;

        // The panel is only stretched to fill the space, never shrunk below its minimum height;
        // the params are changed in place before the first layout.
        if (backBottomHeight > contentLayout.getMinimumHeight()) {
            ViewGroup.LayoutParams backImgLayout = contentLayout.getLayoutParams();
            backImgLayout.height = backBottomHeight;
        }

        termsOfUseView = rootView.findViewById(R.id.take_agreement_terms_of_use);
        termsOfUseView.setOnTouchListener(ButtonTouchListener.INSTANCE);
        termsOfUseView.setOnClickListener(v -> {
            AgreementContentViewer.start(getContext(), AgreementContentViewer.ContentType2.TERM_OF_USE);
            AnalyticsTracker.logEvent("camera", "intro", "terms", null);
        });


        privacyPolicyView = rootView.findViewById(R.id.take_agreement_privacy_policy);
        //정책동의 버튼
        privacyPolicyView.setOnTouchListener(ButtonTouchListener.INSTANCE);
        privacyPolicyView.setOnClickListener(v -> {
            AgreementContentViewer.start(getContext(), AgreementContentViewer.ContentType2.PRIVACY_POLICY);
            AnalyticsTracker.logEvent("camera", "intro", "privacy", null);
        });


        okButton = rootView.findViewById(R.id.take_agreement_ok_btn);
        okButton.setOnTouchListener(ButtonTouchListener.INSTANCE);
        okButton.setOnClickListener(v -> {
            okButton.findViewById(R.id.take_agreement_ok_img).setBackgroundResource(R.drawable.polish_checked);
            hideAgreement();
            AnalyticsTracker.logEvent("camera", "intro", "agreeBtn", null);
        });
        //뷰 터치
        rootView.findViewById(R.id.take_agreement_blocking_view).setOnClickListener(v -> {
            hideAgreement();
            AnalyticsTracker.logEvent("camera", "intro", "agreePreview", null);
        });
    }


    private void hideAgreement() {
        // This guard turns repeated taps during the animation into no-ops, so consent is saved and
        // the callback runs at most once per view.
        if (dismissed) { return; }
        dismissed = true;

        // Consent is stored before the animation starts, so it is recorded even if the animation
        // never ends.
        AppInfoPreference.getAgreementPreference().setValue(true);
        ViewAnimator.animateVisibility(contentLayout, View.GONE, true, AnimationDirection.TO_DOWN, new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // This runs only after the panel has finished sliding down. The callback fires
                // right away, without waiting for the 300-duration hide of the overlay.
                ViewAnimator.animateVisibility(rootView, View.GONE, true, 300);
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }
}
