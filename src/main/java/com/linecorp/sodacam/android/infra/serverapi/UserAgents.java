/*
 * Builds the short User-Agent string once and keeps it in a static field, and refreshUserAgent
 * rebuilds it on demand. buildUserAgent assembles the product prefix, version, device model, API
 * level, locale and cached id. sanitizeHeaderValue then makes the result usable as an HTTP header
 * value.
 */
package com.linecorp.sodacam.android.infra.serverapi;

import android.content.Context;
import android.os.Build;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.infra.model.Language;

import java.util.Locale;

import unnamed.AppConfig2;
import unnamed.CommonUtils;
import unnamed.FileCache;
import unnamed.VersionUtils;

public class UserAgents {

    /**
     * Null until the first call to getUserAgent or refreshUserAgent.
     */
    private static String userAgent;

    public static String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        }
        userAgent = sanitizeHeaderValue(buildUserAgent(SodaApplication.getAppContext()));
        return userAgent;
    }

    /**
     * Always rebuilds the string, so values that changed since the first build, such as the
     * locale, are picked up.
     */
    public static void refreshUserAgent() {
        userAgent = sanitizeHeaderValue(buildUserAgent(SodaApplication.getAppContext()));
    }

    private static String buildUserAgent(Context context) {
        String version = VersionUtils.getVersionName(context, null);
        String osVersion = android.os.Build.VERSION.RELEASE;
        int apiLevel = android.os.Build.VERSION.SDK_INT;
        Locale locale = Language.getCurrentLocale();
        String manufacturer = Build.MODEL;
        String model = Build.ID;
        String signature = FileCache.getCachedId();

        StringBuilder stringBuilder = new StringBuilder(128);
        // Product prefix chosen by the ordinal of the configured region
        switch (AppConfig2.region.ordinal()) {
            // Any ordinal other than 0 or 1 appends nothing, so the result then starts with '/'.
            case 0:
                stringBuilder.append("androidapp.sodacn");
                break;
            case 1:
                stringBuilder.append("androidapp.soda");
                break;
        }


        // CommonUtils.appendStrings receives the builder so far, the cached id and the closing
        // ";)".
        return CommonUtils.appendStrings(stringBuilder.append('/')
                .append(version)
                .append(' ').append('(')
                .append(manufacturer).append(';').append(' ').append('U').append(';').append(' ')
                .append("Android")
                .append(' ').append(apiLevel).append(';').append(' ')
                .append(locale.getLanguage()).append('-').append(locale.getCountry())
                .append(';').append(' '), signature, ";)");
    }

    /**
     * A null value throws NullPointerException at value.length().
     */
    public static String sanitizeHeaderValue(String value) {
        StringBuilder output = new StringBuilder();
        for (int i = 0, length = value.length(); i < length; i++) {
            char c = value.charAt(i);
            // Replaces control characters other than tab, as well as DEL and everything above
            // ASCII, with '_', so "Café\n" becomes "Caf__"; OkHttp rejects such characters in
            // header values.
            if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                output.append("_");
            } else {
                output.append(c);
            }
        }
        return output.toString();
    }
}
