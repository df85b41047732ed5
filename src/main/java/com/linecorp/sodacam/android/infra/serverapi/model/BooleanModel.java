package com.linecorp.sodacam.android.infra.serverapi.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of calls that only report success, e.g. {"result":true}.
 */
public class BooleanModel {

    public static class Response {

        @SerializedName("result")
        public Boolean result;
    }
}
