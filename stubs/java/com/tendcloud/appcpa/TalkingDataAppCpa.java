package com.tendcloud.appcpa;

import android.content.Context;

/**
 * Stand-in for the TalkingData ad-tracking SDK (closed, not served here): init does nothing.
 */
public class TalkingDataAppCpa {

    public static void init(Context context, String appId, String channelId) {
    }
}
