/*
 * Sends a fire-and-forget GET request for an ad click URL after filling in its placeholders.
 * trackAdClick wraps the URL in a one-item observable that is subscribed on the IO scheduler, so
 * the network call never runs on the caller's thread. buildAdUrl substitutes the device's Android
 * ID and the current epoch milliseconds, and caches the ID in a static field. The response is only
 * logged and closed, and any failure inside the subscriber is logged there instead of reaching the
 * caller.
 */
package com.linecorp.sodacam.android.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.util.IOUtils;
import com.linecorp.sodacam.android.infra.serverapi.UserAgents;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.Logger;
import unnamed.LoggerHolder;

@SuppressLint("CheckResult")
public class AdClickTracker{
    static final Logger logger = LoggerHolder.AD;
    /**
     * Filled on the first lookup that succeeds and reused after that; while it stays empty, the
     * next call tries the lookup again.
     */
    private static String androidIdCache = "";

    private static String buildAdUrl(final Context context, final String adLinkUrl) {

        // Rejects a null or empty link. When called from trackAdClick, this exception is caught
        // and logged inside the subscriber.
        if (TextUtils.isEmpty(adLinkUrl)) {
            throw new IllegalArgumentException("adLinkUrl is null or empty");
        }
        try {
            if (TextUtils.isEmpty(androidIdCache)) {
                androidIdCache = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            Log.w("", e);
        }

        // The settings lookup can give null, which replace would reject, so null is turned into an
        // empty string first.
        if (androidIdCache == null) {
            androidIdCache = "";
        }
        // The {ad_utc} value is taken when the request is built, so each click produces a
        // different URL.
        return adLinkUrl.replace("{ad_did}", androidIdCache).replace("{ad_utc}", String.valueOf(System.currentTimeMillis()));
    }

    public static void trackAdClick(final Context context, final String adUrl){

        // A null URL fails here on the caller's thread, before anything is scheduled.
        ObjectHelper.requireNonNull(adUrl, "item is null");
        RxJavaPlugins.onAssembly(new ObservableJust(adUrl))
             .subscribeOn(Schedulers.io())
            .subscribe((Consumer<String>) adUrl1 -> {
                Response response = null;

                try {
                    String adUrlToRequest = buildAdUrl(context, adUrl1);
                    OkHttpClient okHttpClient = new OkHttpClient();

                    Request.Builder builder = new Request.Builder();
                    builder.url(adUrlToRequest);
                    builder.header("User-Agent", UserAgents.getUserAgent());
                    builder.method("GET", (RequestBody) null);

                    Request request = builder.build();

                    logger.info(String.format("DoubleClickHelper request={%s}, headers={%s}", request, request.headers()));

                    // This blocking call runs on the IO thread chosen by subscribeOn.
                    response = okHttpClient.newCall(request).execute();

                    logger.debug(String.format("DoubleClickHelper response={%s}", response));

                    if (response.body() != null) {
                        response.body().close();
                    }

                } catch (Exception e) {
                    // Any failure is caught here and only logged.
                    logger.warn(e.getCause());
                } finally {
                    // The body is closed above, and the whole response is closed again here, so it
                    // is also released when logging or closing throws.
                    if (response != null) {
                        IOUtils.closeQuietly(response);
                    }
                }
            });
    }
}
