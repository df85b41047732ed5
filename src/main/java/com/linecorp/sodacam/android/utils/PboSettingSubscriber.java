/*
 * Final step of the subscription in RemoteSettingHelper.callApi: it stores each mapped mode in
 * that helper's reservedPboSettingMode.
 */
package com.linecorp.sodacam.android.utils;

import unnamed.OnOffMode;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

final class PboSettingSubscriber<T> implements Consumer<OnOffMode> {

    public static final PboSettingSubscriber INSTANCE = new PboSettingSubscriber();

    PboSettingSubscriber() {
    }

    public final void accept(OnOffMode pboSettingMode) {
        RemoteSettingHelper helper = RemoteSettingHelper.INSTANCE;
        Intrinsics.checkExpressionValueIsNotNull(pboSettingMode, "pboSettingMode");
        // The value is only held in memory here; writeToPreference later persists it unless it is
        // NoSet.
        RemoteSettingHelper.setReservedPboSettingMode(helper, pboSettingMode);
    }
}
