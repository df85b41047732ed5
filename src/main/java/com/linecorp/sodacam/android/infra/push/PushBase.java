/*
 * Shares the push logger and one GeTuiPushManager instance, created at class load, across push
 * code.
 */
package com.linecorp.sodacam.android.infra.push;

import unnamed.Logger;
import unnamed.LoggerHolder;

public abstract class PushBase {

    public static final Logger logger = LoggerHolder.PUSH;

    public static GeTuiPushManager pushManager = new GeTuiPushManager();
}
