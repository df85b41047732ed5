/*
 * In this stub, onReceive dispatches on the "method" extra to only three callbacks: onBind,
 * onMessage and onNotificationArrived. onBind is given the package name as appid and a null
 * requestId, and the unbind, tag and click callbacks are never called.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Baidu push SDK's receiver base (closed, not served here). The SDK delivers its
 * results as broadcasts; onReceive hands a bind result ("bind"), a pass-through message
 * ("message") or an arrived notification ("notification") in the extras below to the callbacks.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "customContent";

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra(EXTRA_METHOD);
        if ("bind".equals(method)) {
            onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), context.getPackageName(),
                    intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID), null);
        } else if ("message".equals(method)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if ("notification".equals(method)) {
            onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MESSAGE),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContent);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContent);
}
