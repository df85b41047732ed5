/*
 * Handles the Getui SDK callbacks. The client id is handed to the push manager as the device
 * token. Each pass-through payload is decoded as UTF-8 JSON into a GeTuiPushContent and shown as a
 * notification that opens its action link.
 */
package com.linecorp.sodacam.android.infra.push;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

/**
 * 个推消息接收: the client id becomes the device token, and each pass-through message (a
 * GeTuiPushContent in JSON) becomes a notification.
 */
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushBase.pushManager.onTokenReceived(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        GeTuiPushContent content = new Gson().fromJson(new String(message.getPayload(), StandardCharsets.UTF_8), GeTuiPushContent.class);
        // A payload without additionalParams still gets a notification, with a null link, message
        // id and images.
        GeTuiAdditionalParams params = content.additionalParams != null ? content.additionalParams : new GeTuiAdditionalParams();
        NotificationHelper.showNotification(context, PushNotificationDispatcher.createIntent(context, params.action, params.mid),
                content.title, content.content, params.img, params.img_b);
    }
}
