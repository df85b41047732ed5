package com.linecorp.sodacam.android.infra.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.linecorp.sodacam.android.SodaApplication;

/**
 * Turns a push payload into a notification whose tap opens the payload's scheme link ("action")
 * in this app, which SchemeActivity takes, with the message id ("mid").
 */
public class PushNotificationDispatcher {

    public static void dispatch(BaiduPushContent content) {
        Context context = SodaApplication.getAppContext();
        String largeIcon = content.img != null ? content.img : content.ic;
        NotificationHelper.showNotification(context, createIntent(context, content.action, content.mid),
                content.tlt, content.content, largeIcon, content.img_b);
    }

    static Intent createIntent(Context context, String action, String mid) {
        Intent intent = new Intent(Intent.ACTION_VIEW, action != null ? Uri.parse(action) : null);
        intent.setPackage(context.getPackageName());
        intent.putExtra("mid", mid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
