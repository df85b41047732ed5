/*
 * Robolectric tests that send view links to SchemeActivity and check the intent it starts for the
 * camera screen. Some tests then start CameraActivity with that intent to see what it does next.
 * The open helper builds the activity with the link and moves the main looper on by 500 ms. It
 * then takes whatever activity was started and checks that the activity is finishing exactly when
 * something was started. launchCamera fakes a two-camera device with the needed permissions before
 * it builds the camera screen, so it must run before any check on the opened camera.
 */
package com.linecorp.sodacam.android.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.sodacam.android.camera.CameraActivity;
import com.linecorp.sodacam.android.camera.view.CameraUiFixture;
import com.linecorp.sodacam.android.gallery.GalleryActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CameraPrefs;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the link the way the system does and returns what SchemeActivity starts half a second
     * later, or null.
     */
    private Intent open(Intent link) {
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        // The start is delayed, so without moving the clock on by 500 ms no started activity would
        // be recorded yet and open would return null.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(app).getNextStartedActivity();
        // This ties finishing to starting: a link that starts nothing must leave the activity
        // open, and one that starts something must close it.
        assertEquals(started != null, activity.isFinishing());
        return started;
    }

    private Intent open(String uri) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Starts the camera screen from the intent, on a device with a back (0) and a front (1)
     * camera and the permissions the screen needs.
     */
    private void launchCamera(Intent intent) {
        CameraUiFixture.addBackAndFrontCameras();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(CameraActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void goLinkOpensTheCameraItNames() {
        // The stored camera is set to the back one (0) first, so the later check that it reads 1
        // shows the link changed it.
        CameraPrefs.getInstance().setCameraId(0);
        Intent camera = open("sodacn://go?tab=style&cameraposition=front");

        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("go", camera.getStringExtra("keySchemeType"));
        // The query string is passed on whole and unparsed, in the same order as in the link.
        assertEquals("tab=style&cameraposition=front", camera.getStringExtra("keySchemeParam"));
        assertFalse(camera.getBooleanExtra("keyRequestContentsApi", true));
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        launchCamera(camera);
        // Per launchCamera's fixture, id 1 is the front camera, which cameraposition=front
        // selects; the choice is also saved to CameraPrefs.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, CameraPrefs.getInstance().getCameraId());
    }

    @Test
    public void albumLinkAndOtherHostsOpenTheCameraTheirWay() {
        // A scheme in upper case, and this second scheme name, still route to the camera.
        Intent album = open("SODACNB://album");
        assertEquals(CameraActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("album", album.getStringExtra("keySchemeType"));
        launchCamera(album);
        // With the album type, the camera screen goes on to start the gallery.
        assertEquals(GalleryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A host other than go or album still opens the camera, as a plain launcher intent with no
        // scheme type.
        Intent other = open("sodacn://event");
        assertEquals(CameraActivity.class.getName(), other.getComponent().getClassName());
        assertTrue(other.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertNull(other.getStringExtra("keySchemeType"));
    }

    @Test
    public void aLinkOfTheOtherRegionIsLeftAlone() {
        // This scheme is not handled, so nothing starts and, by open's check, the activity stays
        // open.
        assertNull(open("soda://go?filterid=3"));
    }

    @Test
    public void aPushActionExtraTakesThePlaceOfTheLink() {
        // The data names the event host, but the action extra carries a go link with filterid=3.
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("sodacn://event"))
                .putExtra("action", "sodacn://go?filterid=3").putExtra("mid", "m1");

        Intent camera = open(push);

        // The parameter comes from the extra's query and not from the data URI.
        assertEquals("filterid=3", camera.getStringExtra("keySchemeParam"));
    }
}
