package com.linecorp.sodacam.android.infra.serverapi;

/**
 * Entry point of the content lists: the short-agent client of ApiServiceProvider.
 */
public class ServerApi {

    public static ApiService getService() {
        return ApiServiceProvider.getShortAgentApi();
    }
}
