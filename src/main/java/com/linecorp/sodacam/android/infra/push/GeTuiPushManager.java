/*
 * Registers the device with the GeTui push SDK and keeps the server's copy of the push token and
 * notification switch in sync. initPush runs on a background task: it registers the intent
 * service, tries a reflective activity registration, initializes the SDK and then calls
 * uploadDeviceToken. uploadDeviceToken, updatePushSetting and onTokenReceived share two AppConfig
 * values, the stored token and the needRegister flag. The latter two raise the flag before
 * uploading so that the request is not skipped. The upload is asynchronous, and its Retrofit
 * callbacks decide whether the flag stays set for a later retry.
 */
package com.linecorp.sodacam.android.infra.push;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.infra.serverapi.ApiServiceProvider;
import com.linecorp.sodacam.android.infra.serverapi.model.BooleanModel;
import com.linecorp.sodacam.android.infra.serverapi.model.DeviceReqModel;
import com.linecorp.sodacam.android.utils.StringUtils;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;

import java.lang.reflect.Method;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.AppConfig;
import unnamed.FileCache;

public class GeTuiPushManager extends PushBase{

    /**
     * 初始化推送
     */
    public void initPush() {
        BackgroundTask.execute(() -> {
            PushManager.getInstance().registerPushIntentService(SodaApplication.getAppContext(), GeTuiIntentService.class);

            try {
                // The method is looked up by name with (Context, Class) parameters. Any failure,
                // including a missing method, is only printed, so the SDK initialization below
                // still runs.
                Method method = PushManager.class.getDeclaredMethod("registerPushActivity", new Class[]{Context.class, Class.class});
                method.setAccessible(true);
                method.invoke(PushManager.getInstance(), SodaApplication.getAppContext(), GeTuiActivity.class);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Runs after both registrations in the same task; the upload that follows uses
            // whatever token AppConfig already holds.
            PushManager.getInstance().initialize(SodaApplication.getAppContext(), GeTuiPushService.class);

            // 上传当前的token
            uploadDeviceToken();
        });
    }

    /**
     * 上传device
     */
    public void uploadDeviceToken() {
        // Uploads only when a token exists and needRegister is set. A successful response clears the flag;
        // a failure or error status sets it again so the next call retries.
        String geTuiToken = AppConfig.getInstance().getDeviceToken();
        boolean needRegister = AppConfig.getInstance().isNeedRegister();

        if(StringUtils.isEmpty(geTuiToken)) {
            // token 还没有生成
            logger.info("geTuiToken is is empty");
            return;
        }

        if(!needRegister) {
            // token 不需要更新
            logger.info("needRegister is false");
            return;
        }

        logger.debug("register token to Soda server");

        // 需要发送到app 服务器进行登记
        DeviceReqModel reqModel = new DeviceReqModel();
        reqModel.deviceToken = AppConfig.getInstance().getDeviceToken();
        reqModel.usePushNotification = AppConfig.getInstance().isNotificationOn();
        reqModel.sno = FileCache.getCachedId();
        ApiServiceProvider.getShortAgentApi().device(reqModel).enqueue(new Callback<BooleanModel.Response>() {
            @Override
            public void onFailure(Call<BooleanModel.Response> call, Throwable t) {
                // 将token标记如果新, 以便下次更新
                AppConfig.getInstance().setNeedRegister(true);
            }

            @Override
            public void onResponse(Call<BooleanModel.Response> call, Response<BooleanModel.Response> response) {
                if (FeatureFlag.getEnabled()) {
                    logger.debug(Thread.currentThread() + " : " + response.toString());
                }
                // 更新成功
                AppConfig.getInstance().setNeedRegister(!response.isSuccessful());
            }
        });
    }

    /**
     * Sends the changed notification switch: the token is registered again with it.
     */
    public void updatePushSetting() {
        // Forcing the flag makes uploadDeviceToken send the current notification switch even when
        // the token was already registered.
        AppConfig.getInstance().setNeedRegister(true);
        uploadDeviceToken();
    }

    public void onTokenReceived(String token) {
        // 产生了新的 token
        AppConfig.getInstance().setDeviceToken(token);
        //标记为需要刷新
        AppConfig.getInstance().setNeedRegister(true);

        // 发送更新服务器的请求
        uploadDeviceToken();
    }
}
