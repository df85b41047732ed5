/*
 * Stores and reads back one JSON payload and its ETag per category id through the etag DAO. insert
 * turns the JsonObject into text and saves it with the ETag; getJson parses that text again and
 * getEtag returns the stored tag.
 */
package com.linecorp.sodacam.android.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;

import unnamed.EtagDao;
import unnamed.EtagDaoImpl;
import unnamed.EtagInfo;
import kotlin.jvm.internal.Intrinsics;

public final class EtagDbHelper {
    private final EtagDao etagDao;

    @NotNull
    public final JsonObject getJson(long categoryId) {
        JsonObject json = null;

        try {
            // Any failure yields an empty object: null text from the DAO gives a null Gson result
            // whose call then throws, and text that is not a JSON object makes getAsJsonObject
            // throw.
            json = (new Gson()).fromJson(((EtagDaoImpl) this.etagDao).getData(categoryId), JsonElement.class).getAsJsonObject();
            Intrinsics.checkExpressionValueIsNotNull(json, "Gson().fromJson(etagDao.…:class.java).asJsonObject");
        } catch (Exception e) {
            json = new JsonObject();
        }

        return json;
    }

    @NotNull
    public final String getEtag(long categoryId) {
        return ((EtagDaoImpl) this.etagDao).getEtag(categoryId);
    }

    /**
     * Stores the result's JSON text as data keyed by categoryId. getJson parses that text back
     * into an object.
     */
    public final void insert(long categoryId, @NotNull String eTag, @NotNull JsonObject result) {
        Intrinsics.checkParameterIsNotNull(eTag, "eTag");
        Intrinsics.checkParameterIsNotNull(result, "result");
        String data = result.toString();
        Intrinsics.checkExpressionValueIsNotNull(data, "result.toString()");
        EtagInfo etagInfo = new EtagInfo(categoryId, eTag, data);
        ((EtagDaoImpl) this.etagDao).insert(etagInfo);
    }

    public EtagDbHelper(@NotNull EtagDao etagDao) {
        Intrinsics.checkParameterIsNotNull(etagDao, "etagDao");
        this.etagDao = etagDao;
    }
}
