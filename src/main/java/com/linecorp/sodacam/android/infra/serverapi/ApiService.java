package com.linecorp.sodacam.android.infra.serverapi;

import com.linecorp.sodacam.android.infra.serverapi.json.JsonBannerList;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonDeviceSettings;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonRawResult;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonSplashList;
import com.linecorp.sodacam.android.infra.serverapi.model.BooleanModel;
import com.linecorp.sodacam.android.infra.serverapi.model.DeviceReqModel;

import unnamed.ApiCall;
import unnamed.AsyncResult;
import unnamed.EncodedParam;
import unnamed.GetRequest;
import unnamed.HeaderParam;
import unnamed.PostRequest;
import unnamed.RequestBodyParam;

/**
 * Retrofit-style endpoint declarations, resolved against the base URL set in ApiServiceProvider;
 * both clients there expose this same interface.
 */
public interface ApiService {

    @PostRequest("/v1/device")
    ApiCall<BooleanModel.Response> device(
            @RequestBodyParam DeviceReqModel deviceReqModel
    );

    @GetRequest("/v1/notice/overview")
    ApiCall<JsonSplashList> noticeOverview();

    @GetRequest("/v1/banner/overview")
    ApiCall<JsonBannerList> getBannerOverview();

    /**
     * The only endpoint returning AsyncResult instead of ApiCall. The argument goes out as the
     * deviceLevel query parameter.
     */
    @GetRequest("/v1/device-info/setting")
    AsyncResult<JsonDeviceSettings> deviceSetting(
            @EncodedParam("deviceLevel") String deviceSetting
    );

    @GetRequest("/v1/filter/overview")
    ApiCall<JsonRawResult> getFilterList();

    @GetRequest("/v1/style/overview")
    ApiCall<JsonRawResult> getStyleList();

    @GetRequest("/v1/makeup/overview")
    ApiCall<JsonRawResult> getMakeupList();

    /**
     * The argument is sent as the If-None-Match request header, not as a query parameter.
     */
    @GetRequest("v1/config/overview")
    ApiCall<JsonRawResult> getToneUpData(@HeaderParam("If-None-Match") String apiKey);
}
