package com.linecorp.sodacam.android.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewStub;

import com.linecorp.sodacam.android.camera.view.agreementlayout.AgreementContentViewer;
import com.linecorp.sodacam.android.camera.view.agreementlayout.AgreementStubLoader;
import com.snowcorp.sodacn.android.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppInfoPreference;

@RunWith(RobolectricTestRunner.class)
public class AgreementViewTest {
    private CameraUiFixture ui;
    private ViewStub stub;
    private int bannerCalls;

    @Before
    public void setUp() {
        ui = new CameraUiFixture();
        stub = new ViewStub(ui.activity, R.layout.camera_take_agreement_layout);
        ui.root.addView(stub);
    }

    private void load() {
        new AgreementStubLoader(ui.activity, stub, ui.controller, () -> {
            bannerCalls++;
            return null;
        });
    }

    @Test
    public void okStoresTheAgreementUnderTheKeyTheCameraReadsAndHandsOnToTheBanners() {
        AppInfoPreference.getAgreementPreference().setValue(false);
        load();
        assertTrue(ui.activity.findViewById(R.id.take_agreement_ok_btn).isShown());

        ui.activity.findViewById(R.id.take_agreement_ok_btn).performClick();
        // A second tap, on the preview, while the panel slides away does nothing more.
        ui.activity.findViewById(R.id.take_agreement_blocking_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(AppInfoPreference.getInstance().isAgreementAccepted());
        assertFalse(ui.activity.findViewById(R.id.take_agreement_ui_layout).isShown());
        assertEquals(1, bannerCalls);
    }

    @Test
    public void anAcceptedAgreementInflatesNothing() {
        AppInfoPreference.getAgreementPreference().setValue(true);
        load();
        assertNull(ui.activity.findViewById(R.id.take_agreement_ok_btn));
    }

    @Test
    public void termsLinkOpensTheViewer() {
        AppInfoPreference.getAgreementPreference().setValue(false);
        load();
        ui.activity.findViewById(R.id.take_agreement_terms_of_use).performClick();

        Intent started = shadowOf(ui.activity).getNextStartedActivity();
        assertEquals(AgreementContentViewer.class.getName(), started.getComponent().getClassName());
        assertEquals("TERM_OF_USE", started.getStringExtra(AgreementContentViewer.ContentType2.class.getName()));
    }
}
