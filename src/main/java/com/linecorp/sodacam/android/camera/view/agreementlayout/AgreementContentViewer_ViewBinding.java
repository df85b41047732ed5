package com.linecorp.sodacam.android.camera.view.agreementlayout;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.snowcorp.sodacn.android.R;

import unnamed.ViewBindingUtils;

public class AgreementContentViewer_ViewBinding implements Unbinder {
    /**
     * Fills the activity's view fields from the inflated layout. ButterKnife.bind runs this, so it
     * must follow setContentView or these ids are absent.
     */
    public AgreementContentViewer_ViewBinding(AgreementContentViewer targe, View source) {
        targe.title = ViewBindingUtils.findViewAsType(source, R.id.agree_viewer_title, "field 'title'", TextView.class);
        targe.agreeBackBtn = ViewBindingUtils.findViewAsType(source, R.id.agree_back_btn, "field 'agreeBackBtn'", Button.class);
        targe.content = ViewBindingUtils.findViewAsType(source, R.id.agree_content, "field 'content'", WebView.class);
    }
}
