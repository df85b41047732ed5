package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.facebook.FacebookSdk;
import com.linecorp.sodacam.android.share.type.AppType;
import com.linecorp.sodacam.android.share.type.ShareFileType;
import com.linecorp.sodacam.android.share.type.ShareType;
import com.linecorp.sodacam.android.share.ui.ShareEtcLayer;
import com.linecorp.sodacam.android.share.util.ShareListCreator;
import com.snowcorp.sodacn.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sharing a photo from the MediaStore to the apps that take it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {
    private Context context;
    private Activity activity;
    private Uri photo;
    private String photoPath;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        GalleryStoreTest.setAppContext(context);
        // Granted before the media store is filled, so any code under test that checks this
        // permission finds it held.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeMediaStore media = FakeMediaStore.install();
        long id = media.addImage(context, "Camera", "share.png", 0xff336699, 100);
        // The item Uri is the external images collection plus the id that addImage returned.
        photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        // The path the QQ and QZone tests expect the handlers to send, instead of the content Uri.
        photoPath = context.getCacheDir() + "/Camera/share.png";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts each test with no recent photo share types; the row test saves its own list
        // afterwards.
        ShareTypeStore.getInstance().saveShareTypes(new ArrayList<>(), ShareFileType.PHOTO);
    }

    /**
     * Lets an app answer ACTION_SEND for images.
     */
    private void install(String packageName) {
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        // The activity has to be known to the package manager before an intent filter can be
        // attached to it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit lookups that use MATCH_DEFAULT_ONLY match only filters with the default
        // category, so without it the app would not be offered.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType declares a checked exception; rethrowing it as an AssertionError turns a
            // bad MIME type into a test failure.
            throw new AssertionError(e);
        }
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The part of the "more" sheet that ShareEtcLayer fills.
     */
    private LinearLayout iconLayout() {
        FrameLayout layer = new FrameLayout(activity);
        LinearLayout icons = new LinearLayout(activity);
        icons.setOrientation(LinearLayout.VERTICAL);
        // The test hands ShareEtcLayer only the frame and reads the results from this inner
        // layout, so this id is what links the two.
        icons.setId(R.id.gallery_view_share_icon_layout);
        layer.addView(icons);
        return icons;
    }

    @Test
    public void rowListsTheAppsThatTakeThePhotoRecentFirstAndMoreLast() {
        install(AppType.LINE.packageName);
        install(AppType.TWITTER.packageName);
        install(AppType.QQ_CHINA.packageName);
        ShareTypeStore.getInstance().saveShareTypes(new ArrayList<>(Arrays.asList(ShareType.TWITTER, ShareType.WHATSAPP)), ShareFileType.PHOTO);

        // Worked case: LINE, TWITTER and QQ_CHINA are installed, and the recent types are TWITTER
        // and WHATSAPP. WHATSAPP is left out because nothing handles it. Recent TWITTER comes
        // first, then LINE and QQ_CHINA, and MORE is appended last.
        List<ShareType> row = ShareListCreator.get(context, photo, ShareFileType.PHOTO);

        assertEquals(Arrays.asList(ShareType.TWITTER, ShareType.LINE, ShareType.QQ_CHINA, ShareType.MORE), row);
    }

    @Test
    public void qqAndQzoneGoThroughTheQQSdkWithTheFilePath() {
        SharedDefaults.instance.createShareHandler(AppType.QQ_CHINA).share(activity, AppType.QQ_CHINA, photo, false);
        // getNextStartedActivity removes and returns the oldest started intent, so each share is
        // checked against its own launch.
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // QQ gets the single path as a string extra, and QZone gets the same path inside a string
        // list.
        assertEquals(photoPath, qq.getStringExtra("imageLocalUrl"));

        SharedDefaults.instance.createShareHandler(AppType.QZONE).share(activity, AppType.QZONE, photo, false);
        Intent qzone = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList(photoPath), qzone.getStringArrayListExtra("imageUrl"));

        SharedDefaults.instance.createShareHandler(AppType.OTHERS_SYSTEM_UI).share(activity, AppType.OTHERS_SYSTEM_UI, photo, false);
        // Null means this target started no activity at this point.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void moreListsOtherAppsAndNoneAtAllIsNoCrash() {
        LinearLayout icons = iconLayout();
        new ShareEtcLayer(activity, (View) icons.getParent(), photo, false, true);
        // With no app installed to take the image, the layer adds no views, and building it does
        // not throw.
        assertEquals(0, icons.getChildCount());

        install("org.example.notes");
        install(AppType.LINE.packageName);
        // A fresh layout, so the count below does not include anything the first layer added.
        icons = iconLayout();
        new ShareEtcLayer(activity, (View) icons.getParent(), photo, false, true);
        // the divider, then one row holding the one app not offered in the share row
        assertEquals(2, icons.getChildCount());
        assertTrue(((LinearLayout) icons.getChildAt(1)).getChildCount() >= 1);
    }

    @Test
    public void facebookGetsThePhotoInTheSdkShareDialogAndOtherTargetsStillWork() throws InterruptedException {
        // as SodaApplication does at start
        FacebookSdk.sdkInitialize(context);
        SharedDefaults.instance.createShareHandler(AppType.FACEBOOK).share(activity, AppType.FACEBOOK, photo, false);
        Intent dialog = null;
        // Polls up to 100 times at 50 ms intervals, about five seconds in all. Each pass runs the
        // main-looper tasks that the decode completion posted. If the dialog never starts, dialog
        // stays null and the next line fails with a NullPointerException.
        for (int i = 0; i < 100 && dialog == null; i++) {
            // Glide decodes the photo on its own threads
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());

        SharedDefaults.instance.createShareHandler(AppType.QQ_CHINA).share(activity, AppType.QQ_CHINA, photo, false);
        // Sharing to QQ after Facebook still launches the QQ package, so the Facebook path leaves
        // the other handlers usable.
        assertEquals("com.tencent.mobileqq", shadowOf(activity).getNextStartedActivity().getPackage());
    }
}
