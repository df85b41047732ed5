package com.linecorp.sodacam.android.infra.push;

import android.content.Context;
import android.content.Intent;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.scheme.SchemeActivity;

/**
 * Turns a push payload into a notification whose tap opens SchemeActivity with the payload's
 * scheme link ("action") and message id ("mid").
 */
public class PushNotificationDispatcher {

    public static void dispatch(BaiduPushContent content) {
        Context context = SodaApplication.getAppContext();
        String largeIcon = content.img != null ? content.img : content.ic;
        NotificationHelper.showNotification(context, createIntent(context, content.action, content.mid),
                content.tlt, content.content, largeIcon, content.img_b);
    }

    static Intent createIntent(Context context, String action, String mid) {
        Intent intent = new Intent(context, SchemeActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("mid", mid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
