/*
 * Drives the first-run agreement panel of the camera screen through CameraUiFixture, which stores
 * the accepted flag before it builds the activity. One test taps OK and then checks the stored
 * flag, the hidden panel and the single banner show. Another builds an already accepted screen and
 * finds that no panel was inflated. The last follows the terms link to the viewer's intent.
 */
package com.linecorp.sodacam.android.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.linecorp.sodacam.android.camera.view.agreementlayout.AgreementContentViewer;
import com.snowcorp.sodacn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppInfoPreference;
import unnamed.BannerPreference;

@RunWith(RobolectricTestRunner.class)
public class AgreementViewTest {

    @Test
    public void okStoresTheAgreementUnderTheKeyTheCameraReadsAndHandsOnToTheBanners() {
        CameraUiFixture ui = new CameraUiFixture(false);
        assertTrue(ui.activity.findViewById(R.id.take_agreement_ok_btn).isShown());

        // performClick is called without the fixture's idle, so the next tap lands before any
        // main-thread work has run.
        ui.activity.findViewById(R.id.take_agreement_ok_btn).performClick();
        // A second tap, on the preview, while the panel slides away does nothing more.
        ui.click(R.id.take_agreement_blocking_view);

        // The fixture writes the agreement preference and this reads AppInfoPreference's instance,
        // so it checks that both use the same stored value.
        assertTrue(AppInfoPreference.getInstance().isAgreementAccepted());
        assertFalse(ui.activity.findViewById(R.id.take_agreement_ui_layout).isShown());
        // Banners wait for the agreement; the server's one is now shown once.
        ui.idleUntil(() -> BannerPreference.getInstance().getBanner() != null
                && BannerPreference.getInstance().getBanner().getDisplayedCount() == 1);
    }

    @Test
    public void anAcceptedAgreementInflatesNothing() {
        CameraUiFixture ui = new CameraUiFixture(true);
        // The result is null rather than a hidden view: the panel's layout was never inflated.
        assertNull(ui.activity.findViewById(R.id.take_agreement_ok_btn));
    }

    @Test
    public void termsLinkOpensTheViewer() {
        CameraUiFixture ui = new CameraUiFixture(false);
        ui.click(R.id.take_agreement_terms_of_use);

        Intent started = shadowOf(ui.activity).getNextStartedActivity();
        assertEquals(AgreementContentViewer.class.getName(), started.getComponent().getClassName());
        // The content type travels as a string extra keyed by the ContentType2 class name.
        assertEquals("TERM_OF_USE", started.getStringExtra(AgreementContentViewer.ContentType2.class.getName()));
    }
}
