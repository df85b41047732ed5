/*
 * Gson maps the outer result object to BannerList and its banners array to a list of Banner. A
 * missing key leaves that field null.
 */
package com.linecorp.sodacam.android.infra.serverapi.json;

import com.google.gson.annotations.SerializedName;
import com.linecorp.sodacam.android.camera.model.Banner;

import java.util.List;

/**
 * Body of /v1/banner/overview: {"result":{"banners":[...]}}.
 */
public class JsonBannerList {

    @SerializedName("result")
    public BannerList result;

    public static class BannerList {

        @SerializedName("banners")
        public List<Banner> banners;
    }
}
