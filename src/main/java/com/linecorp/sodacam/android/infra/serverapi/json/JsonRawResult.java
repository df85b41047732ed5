package com.linecorp.sodacam.android.infra.serverapi.json;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the filter, style, makeup and config lists. The result is kept as raw JSON, so the
 * caller can store it as it came and parse it later.
 */
public class JsonRawResult {

    @SerializedName("result")
    private JsonObject result;

    public JsonObject getResult() {
        return result;
    }
}
