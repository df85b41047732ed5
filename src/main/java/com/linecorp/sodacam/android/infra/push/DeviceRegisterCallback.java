package com.linecorp.sodacam.android.infra.push;

import com.linecorp.sodacam.android.infra.serverapi.model.BooleanModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of a /v1/device registration: a successful response counts as registered; an error status
 * or a failure does not.
 */
public class DeviceRegisterCallback implements Callback<BooleanModel.Response> {
    private final PushRegistrationLogger registration;

    public DeviceRegisterCallback(PushRegistrationLogger registration) {
        this.registration = registration;
    }

    @Override
    public void onResponse(Call<BooleanModel.Response> call, Response<BooleanModel.Response> response) {
        registration.onRegisterResult(response.isSuccessful());
    }

    @Override
    public void onFailure(Call<BooleanModel.Response> call, Throwable t) {
        registration.onRegisterResult(false);
    }
}
