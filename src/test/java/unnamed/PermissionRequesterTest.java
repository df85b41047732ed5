/*
 * Robolectric tests of PermissionRequester that answer each request by calling
 * onRequestPermissionsResult on the PermissionFragment that the requester leaves in the activity's
 * fragment manager. A single String request emits a PermissionResult, and a multi-name request
 * emits one Boolean. The tests check three things: the Boolean is true only when every returned
 * code is granted; an already granted permission is answered without a request reaching the
 * activity; and one answer completes two requests that wait on the same permission.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionRequesterTest {
    /**
     * Short names for the codes placed in the grant-result arrays handed to the fragment.
     */
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so fragment transactions
        // made by the requester can be committed against it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PermissionFragment fragment() {
        // Gives null until a requester has added its fragment under this tag; each test calls it
        // only after a requester exists, and the cast fails if another fragment type holds the
        // tag.
        return (PermissionFragment) activity.getFragmentManager().findFragmentByTag("PermissionRequester");
    }

    @Test
    public void allGrantedOnlyWhenTheSystemGrantsEveryPermission() {
        PermissionRequester requester = new PermissionRequester(activity);
        TestObserver<Boolean> first = requester.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).test();
        // Nothing is emitted while the permission dialog is unanswered; the value arrives only
        // with the result callback.
        first.assertNoValues();
        // One grant and one denial: the combined Boolean must be false, and the observable must
        // still complete.
        fragment().onRequestPermissionsResult(0x2A,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{GRANTED, DENIED});
        first.assertValue(false).assertComplete();

        // After a denial the same requester asks again rather than replaying the earlier answer,
        // so a second result with both codes granted gives true.
        TestObserver<Boolean> second = requester.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).test();
        fragment().onRequestPermissionsResult(0x2A,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{GRANTED, GRANTED});
        second.assertValue(true).assertComplete();
    }

    @Test
    public void grantedPermissionIsAnsweredWithoutAsking() {
        // The shadow application then reports CAMERA as granted to permission checks.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionRequester requester = new PermissionRequester(activity);

        assertTrue(requester.isGranted(Manifest.permission.CAMERA));
        // values().get(0) throws if nothing was emitted, so this also proves the answer came
        // synchronously without any result callback.
        PermissionResult result = requester.request(Manifest.permission.CAMERA).test().assertComplete().values().get(0);
        assertTrue(result.granted);
        assertFalse(fragment().hasRequest(Manifest.permission.CAMERA));
        // A null here means no permission request was recorded on the activity, so the system
        // dialog was never asked for.
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void pendingPermissionIsNotAskedAgainAndBothRequestsGetTheAnswer() {
        PermissionRequester requester = new PermissionRequester(activity);
        TestObserver<PermissionResult> single = requester.request(Manifest.permission.RECORD_AUDIO).test();
        // A second requester on the same activity shares the fragment and its pending request.
        TestObserver<Boolean> all = new PermissionRequester(activity).request(new String[]{Manifest.permission.RECORD_AUDIO}).test();

        fragment().onRequestPermissionsResult(0x2A, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{DENIED});

        PermissionResult result = single.assertComplete().values().get(0);
        assertEquals(Manifest.permission.RECORD_AUDIO, result.name);
        assertFalse(result.granted);
        all.assertValue(false);
        // Once answered, the pending entry is removed, so a later request for the same permission
        // would ask again.
        assertFalse(fragment().hasRequest(Manifest.permission.RECORD_AUDIO));
    }
}
