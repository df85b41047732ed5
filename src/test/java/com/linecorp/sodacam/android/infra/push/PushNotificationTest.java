/*
 * Feeds push input to the app's Getui and Baidu entry points under Robolectric and checks what
 * follows. Starting push launches GeTuiPushService; once the client id reaches GeTuiIntentService,
 * it becomes the device token and is registered. A Getui or a Baidu message becomes notification
 * 100, whose tap intent carries the message's link and id and resolves to SchemeActivity. No
 * notification is posted while the user has notifications off. Registration and posting are not
 * done when the triggering call returns, so tests wait with StubServerProcess.idleMainUntil on a
 * condition.
 */
package com.linecorp.sodacam.android.infra.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.igexin.sdk.GTIntentService;
import com.linecorp.sodacam.android.infra.serverapi.StubServerProcess;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() throws IOException {
        // Called for its effect before each test; the returned instance is not kept.
        StubServerProcess.get();
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void receiveGetuiMessage(String json) {
        // The payload goes in as UTF-8 bytes under EXTRA_PAYLOAD, with a message id. A freshly
        // created service handles it synchronously.
        Intent message = new Intent(app, GeTuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8))
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, "1");
        Robolectric.buildIntentService(GeTuiIntentService.class, message).create().handleIntent();
    }

    @Test
    public void startingPushRegistersTheGetuiClientIdWithTheServer() {
        PushBase.pushManager.initPush();

        // The first started service is GeTuiPushService; the next is the intent carrying the
        // client id, which the test hands to GeTuiIntentService itself.
        assertEquals(GeTuiPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent clientId = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GeTuiIntentService.class, clientId).create().handleIntent();

        assertEquals(clientId.getStringExtra(GTIntentService.EXTRA_CLIENT_ID), AppConfig.getInstance().getDeviceToken());
        // Registration finishes later, so the test waits until isNeedRegister turns false.
        StubServerProcess.idleMainUntil(() -> !AppConfig.getInstance().isNeedRegister());
    }

    @Test
    public void aGetuiMessageBecomesANotificationThatOpensItsLink() {
        // The link and message id sit under additionalParams here; the Baidu form below puts them
        // at the top level and names the title tlt.
        receiveGetuiMessage("{\"title\":\"New filters\",\"content\":\"Try them\","
                + "\"additionalParams\":{\"mId\":\"m7\",\"action\":\"sodacn://go?tab=filter\"}}");
        // Posting finishes later, so the test waits until notification 100 exists.
        StubServerProcess.idleMainUntil(() -> shadowOf(notificationManager).getNotification(100) != null);

        Notification notification = shadowOf(notificationManager).getNotification(100);
        assertEquals("New filters", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try them", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent's saved intent is what a tap on the notification would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("sodacn://go?tab=filter", tap.getDataString());
        assertEquals("m7", tap.getStringExtra("mid"));
        // Resolving the tap through the package manager shows that the app's intent filters route
        // the sodacn link to SchemeActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals("com.linecorp.sodacam.android.scheme.SchemeActivity", target.activityInfo.name);
    }

    @Test
    public void noNotificationWhileTheUserHasThemOff() {
        // Switched off before the message arrives.
        AppConfig.getInstance().setNotificationOn(false);

        receiveGetuiMessage("{\"title\":\"New filters\",\"content\":\"Try them\"}");
        // There is no arrival to wait for, so a plain idle of the main looper is enough before
        // checking that nothing was posted.
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(notificationManager).getNotification(100));
    }

    @Test
    public void aBaiduMessageTakesTheSamePath() {
        Intent message = new Intent(app, BaiduPushMessageReceiver.class)
                .putExtra(PushMessageReceiver.EXTRA_METHOD, "message")
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                        "{\"tlt\":\"Hello\",\"content\":\"From Baidu\",\"mId\":\"b1\",\"action\":\"sodacn://album\"}");
        // The receiver is called directly, with method message, rather than through a broadcast.
        new BaiduPushMessageReceiver().onReceive(app, message);
        StubServerProcess.idleMainUntil(() -> shadowOf(notificationManager).getNotification(100) != null);

        Notification notification = shadowOf(notificationManager).getNotification(100);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("sodacn://album", tap.getDataString());
        assertEquals("b1", tap.getStringExtra("mid"));
        assertNotNull(app.getPackageManager().resolveActivity(tap, 0));
    }
}
