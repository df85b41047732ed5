package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK (closed, not served here): no network; init and the
 * page events are written to logcat under the tag "TCAgent".
 */
public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context, String appId, String channelId) {
        Log.d(TAG, "init " + appId + " " + channelId);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "pageEnd " + pageName);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }
}
