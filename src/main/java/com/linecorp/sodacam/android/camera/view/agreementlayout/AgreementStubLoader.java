/*
 * Decides at construction whether to show the agreement panel. If the stored agreement flag is
 * already true, the stub is hidden and nothing is built. Otherwise the stub is inflated and a new
 * AgreementView is added to the inflated container.
 */
package com.linecorp.sodacam.android.camera.view.agreementlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import unnamed.AppInfoPreference;
import unnamed.CameraController;
import kotlin.jvm.functions.Function0;

public class AgreementStubLoader {
    private final ViewStub viewStub;
    private ViewGroup container;
    private boolean stubInflated = false;


    public AgreementStubLoader(Context context, ViewStub viewStub, CameraController controller, Function0 callback) {
        this.viewStub = viewStub;

        if (AppInfoPreference.getAgreementPreference().getValue()) {
            viewStub.setVisibility(View.GONE);
            return;
        }

        // Inflating replaces the stub with its layout, whose root must be a ViewGroup for this
        // cast to succeed.
        if (!stubInflated) {
            container = (ViewGroup) this.viewStub.inflate();
        }
        viewStub.setVisibility(View.VISIBLE);

        AgreementView view = new AgreementView(context, controller, callback);
        container.addView(view);
    }
}
