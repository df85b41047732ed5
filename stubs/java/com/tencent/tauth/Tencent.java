package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Stand-in for the QQ open SDK (not served). Like the SDK, it hands the share to the QQ app: an
 * ACTION_SEND to the QQ package carrying the request bundle and the local file. When QQ is not
 * installed the listener gets an error.
 */
public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, params.getString("imageLocalUrl"), listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        String path = params.getString("videoPath");
        if (path == null && params.getStringArrayList("imageUrl") != null && !params.getStringArrayList("imageUrl").isEmpty()) {
            path = params.getStringArrayList("imageUrl").get(0);
        }
        send(activity, params, path, listener);
    }

    private void send(Activity activity, Bundle params, String path, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("*/*");
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        if (path != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        }
        try {
            activity.startActivity(intent);
            listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
        }
    }
}
