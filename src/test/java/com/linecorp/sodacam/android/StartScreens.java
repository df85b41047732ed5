package com.linecorp.sodacam.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.linecorp.sodacam.android.camera.view.CameraUiFixture;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppInfoPreference;

/**
 * Starts the program the way its user does and saves what the screen shows to
 * target/screens/NAME.png. Not one of the tests (its name is outside surefire's default
 * includes); run it with mvn -B test -Dtest=StartScreens, see the README's "Start".
 * <ul>
 * <li>no property: the launcher activity of the manifest;</li>
 * <li>-Dstart.uri=sodacn://go?...: the deep link, through SchemeActivity;</li>
 * <li>-Dstart.activity=CLASS: that activity, with -Dstart.extra.KEY=VALUE as string extras;</li>
 * <li>-Dstart.name=NAME: the file name (else the link's host or the activity's name);</li>
 * <li>-Dstart.agreed=false: a first start, with the agreement to the terms.</li>
 * </ul>
 * The replacement server runs before the application is created; the stand-ins are those
 * of src/test/resources/robolectric.properties. Activities the screen starts
 * within the app are started in turn, as the device would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartScreens {
    private static final long SETTLE_MS = 6000;
    /**
     * The system's permission dialog, as PackageManager builds its intent.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerProcess.get();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device: a back and a front camera, and the user grants what the app asks for.
        CameraUiFixture.addBackAndFrontCameras();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A user who agreed to the terms on an earlier start; -Dstart.agreed=false shows the first.
        AppInfoPreference.getAgreementPreference().setValue(Boolean.parseBoolean(System.getProperty("start.agreed", "true")));

        String uri = System.getProperty("start.uri", "");
        String activityName = System.getProperty("start.activity", "");
        Intent intent;
        String name;
        if (!uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            name = Uri.parse(uri).getHost();
        } else if (!activityName.isEmpty()) {
            intent = new Intent().setClassName(app, activityName);
            for (String key : System.getProperties().stringPropertyNames()) {
                if (key.startsWith("start.extra.")) {
                    intent.putExtra(key.substring("start.extra.".length()), System.getProperty(key));
                }
            }
            name = activityName.substring(activityName.lastIndexOf('.') + 1);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            name = intent.getComponent().getShortClassName();
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        name = System.getProperty("start.name", name);

        Activity shown = null;
        for (int hop = 0; hop < 5 && intent != null && resolve(app, intent); hop++) {
            shown = launch(intent);
            do {
                intent = shadowOf(app).getNextStartedActivity();
            } while (intent != null && REQUEST_PERMISSIONS.equals(intent.getAction()));
        }
        if (shown == null) {
            throw new AssertionError("no activity of the app takes " + intent);
        }

        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartScreens: " + shown.getClass().getName() + " saved to " + file.getPath());

        if (uri.isEmpty() && activityName.isEmpty()) {
            // The launched camera asks the server for its content lists.
            List<String> requests = StubServerProcess.get().getRequests();
            for (String list : new String[]{"/v1/filter/overview", "/v1/makeup/overview", "/v1/style/overview"}) {
                assertTrue(list + " not asked for in " + requests, requests.stream().anyMatch(line -> line.startsWith("GET " + list)));
            }
        }
    }

    /**
     * Answers the permission dialog the activity put up as its user does: what was granted
     * before the start stays granted, the rest (phone state, location) is denied. The answer
     * reaches the app as on a device, as the dialog's result.
     */
    private static void answerPermissionDialog(Activity activity) {
        ShadowActivity.IntentForResult dialog = shadowOf(activity).peekNextStartedActivityForResult();
        if (dialog == null || !REQUEST_PERMISSIONS.equals(dialog.intent.getAction())) {
            return;
        }
        shadowOf(activity).getNextStartedActivityForResult();
        String[] names = dialog.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = activity.checkSelfPermission(names[i]);
        }
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * Sets the intent's activity when one of the app's activities takes it.
     */
    private static boolean resolve(Application app, Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return false;
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return intent.getComponent().getPackageName().equals(app.getPackageName());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("StartScreens: starting " + intent);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // A few seconds of frames, on the main looper's clock and in real time: the server's
        // answers and the app's timers (the splash's) come from other threads meanwhile.
        for (long t = 0; t < SETTLE_MS; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            answerPermissionDialog(activity);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return activity;
    }
}
