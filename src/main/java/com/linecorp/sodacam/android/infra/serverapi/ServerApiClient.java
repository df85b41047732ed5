package com.linecorp.sodacam.android.infra.serverapi;

import com.linecorp.sodacam.android.infra.serverapi.model.BooleanModel;
import com.linecorp.sodacam.android.infra.serverapi.model.DeviceReqModel;

import retrofit2.Call;
import unnamed.AppConfig;
import unnamed.DeviceRegisterRequest;

/**
 * Device registration for the push receivers that build a DeviceRegisterRequest: it goes out as
 * the DeviceReqModel body of /v1/device on the short-agent client.
 */
public class ServerApiClient {

    private static final ServerApiClient instance = new ServerApiClient();

    private ServerApiClient() {
    }

    public static ServerApiClient getInstance() {
        return instance;
    }

    /**
     * The user id is sent as the sno and the push setting is read from AppConfig; the device id
     * has no field in the body.
     */
    public Call<BooleanModel.Response> device(DeviceRegisterRequest request) {
        DeviceReqModel reqModel = new DeviceReqModel();
        reqModel.deviceToken = request.token;
        reqModel.usePushNotification = AppConfig.getInstance().isNotificationOn();
        reqModel.sno = request.userId;
        return ApiServiceProvider.getShortAgentApi().device(reqModel);
    }
}
