package com.linecorp.sodacam.android.utils;

import unnamed.OnOffMode;
import unnamed.e60;
import unnamed.rf0;

final class PboSettingSubscriber<T> implements e60<OnOffMode> {

    public static final PboSettingSubscriber INSTANCE = new PboSettingSubscriber();

    PboSettingSubscriber() {
    }

    /**
     * Stores the mode as reserved only; preferences change only when
     * RemoteSettingHelper.writeToPreference runs.
     */
    public final void a(OnOffMode pboSettingMode) {
        RemoteSettingHelper helper = RemoteSettingHelper.INSTANCE;
        rf0.a(pboSettingMode, "pboSettingMode");
        RemoteSettingHelper.setReservedPboSettingMode(helper, pboSettingMode);
    }
}
