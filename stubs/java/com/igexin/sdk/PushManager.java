package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's front (closed, not served here); there is no push server.
 * initialize starts the app's push service and then, as the SDK does once it is connected, starts
 * the registered GTIntentService with the client id. The id is made once and kept. Messages reach
 * the app the same way: the intent service is started with a message (GTIntentService.EXTRA_*).
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        this.intentService = intentService;
    }

    public void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
        if (intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(context)));
        }
    }

    private static String clientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_client", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }
}
