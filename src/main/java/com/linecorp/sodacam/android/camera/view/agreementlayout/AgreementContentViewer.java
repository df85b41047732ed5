/*
 * Shows one legal document, either the privacy policy or the terms of use, in an activity with a
 * title, a back button and a web view. Callers launch it through start, which puts the document
 * type into the intent as its enum name. onCreate reads that name back, picks the matching title
 * string and loads a bundled HTML asset. It uses the Chinese-region variant of the asset when the
 * configured region is CHINA.
 */
package com.linecorp.sodacam.android.camera.view.agreementlayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.snowcorp.sodacn.android.R;

import unnamed.AppConfig2;
import unnamed.BaseActivity;
import unnamed.Region;

public class AgreementContentViewer extends BaseActivity {

    TextView title;

    Button agreeBackBtn;

    WebView content;

    ContentType2 contentType;

    public enum ContentType2 {
        PRIVACY_POLICY, TERM_OF_USE
    }

    public static void start(Context context, ContentType2 contentType) {
        Intent intent = new Intent(context, AgreementContentViewer.class);
        // Together these flags bring an existing viewer back to the top of the task instead of
        // pushing a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(ContentType2.class.getName(), contentType.name());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agree_viewer_activity_layout);
        ButterKnife.bind(this);

        // valueOf throws if the extra is missing or is not an enum constant name, so the activity
        // must be launched through start.
        contentType = ContentType2.valueOf(getIntent().getStringExtra(ContentType2.class.getName()));
        agreeBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementContentViewer.this.finish();
            }
        });

        if (contentType == ContentType2.PRIVACY_POLICY) {
            title.setText(R.string.setting_privacy_policy);
            content.loadUrl(Region.CHINA == AppConfig2.region ? "file:///android_asset/soda_privacy_cn.html" : "file:///android_asset/soda_privacy.html");
        } else {
            title.setText(R.string.setting_terms_of_use);
            content.loadUrl(Region.CHINA == AppConfig2.region ? "file:///android_asset/soda_term_of_use_cn.html" : "file:///android_asset/soda_term_of_use.html");
        }
    }
}
