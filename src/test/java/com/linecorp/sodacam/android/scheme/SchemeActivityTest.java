package com.linecorp.sodacam.android.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.sodacam.android.camera.CameraActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the link the way the system does and returns what SchemeActivity starts half a second
     * later, or null.
     */
    private Intent open(Intent link) {
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(started != null, activity.isFinishing());
        return started;
    }

    private Intent open(String uri) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Test
    public void goLinkOpensTheCameraWithItsQuery() {
        Intent camera = open("sodacn://go?tab=makeup&makeupid=41");

        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("go", camera.getStringExtra("keySchemeType"));
        assertEquals("tab=makeup&makeupid=41", camera.getStringExtra("keySchemeParam"));
        assertFalse(camera.getBooleanExtra("keyRequestContentsApi", true));
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void albumLinkAndOtherHostsOpenTheCameraTheirWay() {
        Intent album = open("SODACNB://album");
        assertEquals(CameraActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("album", album.getStringExtra("keySchemeType"));

        Intent other = open("sodacn://event");
        assertEquals(CameraActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertNull(other.getStringExtra("keySchemeType"));
    }

    @Test
    public void aLinkOfAnotherAppIsLeftAlone() {
        assertNull(open("https://example.org/go?filterid=3"));
    }

    @Test
    public void aPushActionExtraTakesThePlaceOfTheLink() {
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("sodacn://event"))
                .putExtra("action", "sodacn://go?filterid=3").putExtra("mid", "m1");

        Intent camera = open(push);

        assertEquals("filterid=3", camera.getStringExtra("keySchemeParam"));
    }
}
