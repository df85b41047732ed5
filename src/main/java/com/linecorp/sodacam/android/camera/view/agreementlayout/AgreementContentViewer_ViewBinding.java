/*
 * Connects the viewer's three view fields to views in an inflated layout and clears them again,
 * following ButterKnife's Unbinder contract.
 */
package com.linecorp.sodacam.android.camera.view.agreementlayout;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import butterknife.internal.Utils;

public class AgreementContentViewer_ViewBinding implements Unbinder {
    private AgreementContentViewer target;

    public AgreementContentViewer_ViewBinding(AgreementContentViewer targe, View source) {
        this.target = targe;
        // Each lookup throws if the id is absent or the view has another type, and the error
        // message names the field.
        targe.title = Utils.findRequiredViewAsType(source, R.id.agree_viewer_title, "field 'title'", TextView.class);
        targe.agreeBackBtn = Utils.findRequiredViewAsType(source, R.id.agree_back_btn, "field 'agreeBackBtn'", Button.class);
        targe.content = Utils.findRequiredViewAsType(source, R.id.agree_content, "field 'content'", WebView.class);
    }

    @Override
    public void unbind() {
        AgreementContentViewer target = this.target;
        // A second unbind is rejected, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.agreeBackBtn = null;
        target.content = null;
    }
}
