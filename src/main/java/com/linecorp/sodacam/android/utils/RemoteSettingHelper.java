package com.linecorp.sodacam.android.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.linecorp.b612.android.utils.DeviceInfo;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.infra.serverapi.ApiService;
import com.linecorp.sodacam.android.infra.serverapi.ApiServiceProvider;

import unnamed.CommonUtils;
import unnamed.DebugSettings;
import unnamed.DeviceInfoPrefs;
import unnamed.OnOffMode;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(
        d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\u0006H\u0002J\u0006\u0010\u0012\u001a\u00020\u0010J\u0006\u0010\u0013\u001a\u00020\u0010R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004¢\u0006\u0002\n\u0000R\u0011\u0010\u0005\u001a\u00020\u00068F¢\u0006\u0006\u001a\u0004\b\u0005\u0010\u0007R\u001b\u0010\b\u001a\u00020\t8BX\u0082\u0084\u0002¢\u0006\f\n\u0004\b\f\u0010\r\u001a\u0004\b\n\u0010\u000bR\u000e\u0010\u000e\u001a\u00020\tX\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006\u0014"},
        d2 = {"Lcom/linecorp/sodacam/android/utils/RemoteSettingHelper;", "", "()V", "EXPIRE_DURATION", "", "isUsePboSync", "", "()Z", "pboSettingMode", "Lcom/linecorp/sodacam/android/utils/device/PboSettingMode;", "getPboSettingMode", "()Lcom/linecorp/sodacam/android/utils/device/PboSettingMode;", "pboSettingMode$delegate", "Lkotlin/Lazy;", "reservedPboSettingMode", "callApi", "", "needToCall", "requestRemoteSettings", "writeToPreference", "app_chinaArmAllRelease"},
        mv = {1, 1, 15}
)
public final class RemoteSettingHelper {
    public static final RemoteSettingHelper INSTANCE;
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RemoteSettingHelper.class), "pboSettingMode", "getPboSettingMode()Lcom/linecorp/sodacam/android/utils/device/PboSettingMode;"))};
    private static final int EXPIRE_DURATION;
    private static final Lazy pboSettingMode$delegate;
    private static OnOffMode reservedPboSettingMode;

    // Accessor used by the api subscriber to store the mode received from the server
    public static final void setReservedPboSettingMode(RemoteSettingHelper helper, OnOffMode mode) {
        reservedPboSettingMode = mode;
    }

    private final OnOffMode getPboSettingMode() {
        Lazy delegate = pboSettingMode$delegate;
        KProperty property = delegatedProperties[0];
        return (OnOffMode)delegate.getValue();
    }

    private final boolean needToCall() {
        long time = DeviceInfoPrefs.getRemoteSettingTime();
        return System.currentTimeMillis() - time > (long)EXPIRE_DURATION;
    }

    @SuppressLint({"CheckResult"})
    private final void callApi() {
        DeviceInfoPrefs.setRemoteSettingTime(System.currentTimeMillis());
        ApiService service = ApiServiceProvider.getDetailedAgentApi();
        DeviceInfoPrefs prefs = DeviceInfoPrefs.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(prefs, "DeviceInfoPreference.instance()");
        String code = prefs.getDeviceLevel().code;
        Intrinsics.checkExpressionValueIsNotNull(code, "DeviceInfoPreference.instance().deviceLevel.code");
        String upperCode = code.toUpperCase();
        service.deviceSetting(upperCode).subscribeOn(Schedulers.io()).map(PboSettingMapper.INSTANCE).subscribe(PboSettingSubscriber.INSTANCE, ErrorSubscriber.INSTANCE);
    }

    public final void writeToPreference() {
        if (reservedPboSettingMode != OnOffMode.NoSet) {
            if (DeviceInfoPrefs.getInstance().getPboUsage() != reservedPboSettingMode) {
                Intrinsics.checkExpressionValueIsNotNull(DeviceInfoPrefs.getInstance(), "DeviceInfoPreference.instance()");
                OnOffMode mode = reservedPboSettingMode;
                SharedPreferences.Editor editor = CommonUtils.getPreferencesEditor("deviceInfo_pref", 0);
                editor.putString("USE_PBO", mode.value);
                editor.apply();
            }
        }

    }

    public final void requestRemoteSettings() {
        if (this.needToCall()) {
            this.callApi();
        }
    }

    public final boolean isUsePboSync() {
        Intrinsics.checkExpressionValueIsNotNull(DebugSettings.getInstance(), "SettingDebugPreference.instance()");
        // debug override: 1 forces off, 2 forces on, anything else uses the remote / device setting
        switch(SodaApplication.getAppContext().getSharedPreferences("settingDebugMode", 0).getInt("pbo_mode", 0)) {
            case 1:
                return false;
            case 2:
                return true;
            default:
                return this.getPboSettingMode() == OnOffMode.None ? DeviceInfo.getDeviceLevel().usePbo : this.getPboSettingMode() == OnOffMode.On;
        }
    }

    private RemoteSettingHelper() {
    }

    static {
        RemoteSettingHelper helper = new RemoteSettingHelper();
        INSTANCE = helper;
        int expireDuration;
        if (FeatureFlag.getEnabled()) {
            expireDuration = 60000;
        } else {
            expireDuration = 43200000;
        }

        EXPIRE_DURATION = expireDuration;
        pboSettingMode$delegate = LazyKt.lazy(PboSettingModeLoader.INSTANCE);
        reservedPboSettingMode = OnOffMode.NoSet;
    }

    static final class PboSettingModeLoader extends Lambda implements Function0 {
        public static final PboSettingModeLoader INSTANCE = new PboSettingModeLoader();

        public final OnOffMode invoke() {
            DeviceInfoPrefs prefs = DeviceInfoPrefs.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(prefs, "DeviceInfoPreference.instance()");
            return prefs.getPboUsage();
        }

        PboSettingModeLoader() {
            super(0);
        }
    }
}
