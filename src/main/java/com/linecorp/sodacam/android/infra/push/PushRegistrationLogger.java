package com.linecorp.sodacam.android.infra.push;

import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.LoggerHolder;

/**
 * Logs the steps of the token registration and records its outcome: a registered token needs no
 * new registration, a failed one is registered again next time.
 */
public class PushRegistrationLogger {
    public static final Logger LOG = LoggerHolder.PUSH;

    public void onRegisterResult(boolean registered) {
        LOG.info("register token result : " + registered);
        AppConfig.getInstance().setNeedRegister(!registered);
    }
}
