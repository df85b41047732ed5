/*
 * Loads text, such as shader sources, from app assets by path or from raw resources by id, through
 * the application context, and caches each result. Both lookups share one map: an asset path is
 * keyed by its hashCode and a raw resource by its id. The first read of a key goes to storage, and
 * later reads return the stored string.
 */
package com.linecorp.sodacam.android.filter.engine.oasis.utils;

import android.content.Context;

import com.linecorp.sodacam.android.SodaApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public enum TextResourceReader {
    INSTANCE;

    /**
     * The key is path.hashCode() or the raw resource id. Values are never null, since the readers
     * either return a string or throw.
     */
    HashMap<Integer,String> map = new HashMap<>();

    public String getTextResource(String path) {
        String cached = map.get(path.hashCode());
        if (cached != null) {
            return cached;
        }
        String text = readTextFileFromResource(SodaApplication.getAppContext(), path);
        map.put(path.hashCode(), text);
        return text;
    }

    public String getTextResource(int id) {
        String cached = map.get(id);
        if (cached != null) {
            return cached;
        }
        String text = readTextFileFromResource(SodaApplication.getAppContext(), id);
        map.put(id, text);
        return text;
    }

    /**
     * Each line gets '\n' appended, so all line endings become '\n' and nonempty text ends with
     * one; an empty file gives "". Any failure, such as a missing asset, is rethrown unchecked,
     * and nothing is cached.
     */
    private String readTextFileFromResource(Context context, String path) {
        StringBuilder body = new StringBuilder();
        try (InputStream ins = context.getAssets().open(path)) {
            InputStreamReader inputStreamReader = new InputStreamReader(ins);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return body.toString();
    }

    private String readTextFileFromResource(Context context, int id) {
        StringBuilder body = new StringBuilder();
        try (InputStream ins = context.getResources().openRawResource(id)) {
            InputStreamReader inputStreamReader = new InputStreamReader(ins);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return body.toString();
    }
}
