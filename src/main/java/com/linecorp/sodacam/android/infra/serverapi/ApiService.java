/*
 * Declares the server endpoints as a Retrofit interface that ApiServiceProvider turns into working
 * clients, each method mapping one HTTP verb and path to a typed response. Most methods return a
 * Call that the caller must execute or enqueue. The filter, style, makeup and config endpoints all
 * return JsonRawResult.
 */
package com.linecorp.sodacam.android.infra.serverapi;

import com.linecorp.sodacam.android.infra.serverapi.json.JsonBannerList;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonDeviceSettings;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonRawResult;
import com.linecorp.sodacam.android.infra.serverapi.json.JsonSplashList;
import com.linecorp.sodacam.android.infra.serverapi.model.BooleanModel;
import com.linecorp.sodacam.android.infra.serverapi.model.DeviceReqModel;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The DeviceReqModel is sent as the JSON request body through the Gson converter of the
     * building Retrofit.
     */
    @POST("/v1/device")
    Call<BooleanModel.Response> device(
            @Body DeviceReqModel deviceReqModel
    );

    @GET("/v1/notice/overview")
    Call<JsonSplashList> noticeOverview();

    @GET("/v1/banner/overview")
    Call<JsonBannerList> getBannerOverview();

    /**
     * The only endpoint returning an Observable instead of a Call. The argument goes out as the
     * deviceLevel query parameter.
     */
    @GET("/v1/device-info/setting")
    Observable<JsonDeviceSettings> deviceSetting(
            @Query("deviceLevel") String deviceSetting
    );

    @GET("/v1/filter/overview")
    Call<JsonRawResult> getFilterList();

    @GET("/v1/style/overview")
    Call<JsonRawResult> getStyleList();

    @GET("/v1/makeup/overview")
    Call<JsonRawResult> getMakeupList();

    /**
     * The argument is sent as the If-None-Match header, which makes the request conditional for
     * the server.
     */
    @GET("v1/config/overview")
    Call<JsonRawResult> getToneUpData(@Header("If-None-Match") String apiKey);
}
