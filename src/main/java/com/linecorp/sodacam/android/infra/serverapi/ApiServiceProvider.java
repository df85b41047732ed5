/*
 * Builds two Retrofit clients for ApiService that differ only in the User-Agent they set on each
 * request, and exposes them through a lazily created process-wide singleton. The constructor
 * passes each Retrofit builder a client from createOkHttpClient, so both clients share one
 * response cache, the ApiDispatchers dispatcher and fixed timeouts. Each request first goes
 * through an application interceptor that rewrites User-Agent. When FeatureFlag is on, it then
 * goes through body logging and the Stetho network inspector.
 */
package com.linecorp.sodacam.android.infra.serverapi;

import android.os.Build;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.infra.config.FeatureFlag;
import com.linecorp.sodacam.android.infra.model.Language;
import com.linecorp.sodacam.android.utils.MediaFileUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.AppConfig2;
import unnamed.CommonUtils;
import unnamed.FileCache;
import unnamed.Region;
import unnamed.VersionUtils;

public class ApiServiceProvider {

    /**
     * Used unless the system property soda.api.baseUrl names another server, e.g. the replacement
     * in stubs/server on this machine.
     */
    private static final String DEFAULT_BASE_URL = "https://api.photo-service.example";

    /**
     * Client that sets the cached UserAgents.getUserAgent() value on each request.
     */
    private Retrofit shortAgentRetrofit;
    private ApiService shortAgentApi;

    /**
     * Client whose User-Agent is rebuilt on every request and carries a region-dependent prefix.
     */
    private Retrofit detailedAgentRetrofit;
    private ApiService detailedAgentApi;

    /**
     * One response cache for both clients; two caches over one directory would corrupt each other.
     */
    private Cache cache;

    /**
     * The first call to either getter initializes InstanceHolder, which builds both clients at
     * once, and later calls return the same instances.
     */
    public static ApiService getDetailedAgentApi() {
        return InstanceHolder.INSTANCE.detailedAgentApi;
    }

    public static ApiService getShortAgentApi() {
        return InstanceHolder.INSTANCE.shortAgentApi;
    }

    /**
     * Both builders repeat the same settings; only the flag passed to createOkHttpClient differs.
     * The base URL is read once, here.
     */
    private ApiServiceProvider() {
        String baseUrl = System.getProperty("soda.api.baseUrl", DEFAULT_BASE_URL);
        Retrofit.Builder builder = new Retrofit.Builder();
        // false selects the short User-Agent from UserAgents.
        builder.client(createOkHttpClient(false));
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        this.shortAgentRetrofit = builder.build();
        this.shortAgentApi = shortAgentRetrofit.create(ApiService.class);

        // A fresh builder is needed because reusing the first one would append a second converter
        // and call adapter factory to its lists.
        builder = new Retrofit.Builder();
        builder.client(createOkHttpClient(true));
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        this.detailedAgentRetrofit = builder.build();
        this.detailedAgentApi = detailedAgentRetrofit.create(ApiService.class);
    }

    /**
     * The first call creates the 1 MiB (1024 * 1024 bytes) response cache over
     * MediaFileUtils.getCacheDir(); the second reuses it.
     */
    private OkHttpClient createOkHttpClient(final boolean detailedUserAgent) {
        int SIZE_CACHE = 1024 * 1024;
        File dirCache = MediaFileUtils.getCacheDir();
        if (cache == null) {
            cache = new Cache(dirCache, SIZE_CACHE);
        }

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.cache(cache);
        // Both clients share one dispatcher, so their calls count against the same total and
        // per-host limits and run on ThreadPools.networkExecutor.
        okBuilder.dispatcher(ApiDispatchers.dispatcher);
        // Connects and reads give up after 15 seconds, and writes give up after 30 seconds.
        okBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        okBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        okBuilder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        // This is the first application interceptor, so the logging interceptor added below sees
        // the request with the rewritten User-Agent.
        okBuilder.addInterceptor(chain -> {
            Request.Builder requestBuilder;

            if (detailedUserAgent) {
                requestBuilder = ((Interceptor.Chain) chain).request().newBuilder();
                // Every value is read again for each request, so a changed locale shows up on the
                // next call without rebuilding the client.
                String version = VersionUtils.getVersionName(SodaApplication.getAppContext(), null);
                int apiLevel = android.os.Build.VERSION.SDK_INT;
                Locale locale = Language.getCurrentLocale();
                String manufacturer = Build.MODEL;
                String signature = FileCache.getCachedId();
                // The version is passed through CommonUtils.concat together with "-soda" before it
                // goes into the string.
                version = CommonUtils.concat(version, "-soda");

                StringBuilder stringBuilder = new StringBuilder(128);
                // The prefix depends only on whether AppConfig2.region is CHINA; every other
                // region gets the second prefix.
                if (Region.CHINA == AppConfig2.region) {
                    stringBuilder.append("androidapp.b612cn");
                } else {
                    stringBuilder.append("androidapp.snow");
                }
                // Produces prefix/version (model; U; Android apiLevel; language-COUNTRY;
                // cachedId;), e.g. "(model; U; Android 33; ko-KR; id;)" for API level 33 and a
                // Korean locale.
                stringBuilder.append('/')
                        .append(version)
                        .append(' ').append('(')
                        .append(manufacturer).append(';').append(' ').append('U').append(';').append(' ')
                        .append("Android")
                        .append(' ').append(apiLevel).append(';').append(' ')
                        .append(locale.getLanguage()).append('-').append(locale.getCountry())
                        .append(';').append(' ').append(signature).append(';').append(')');

                requestBuilder.header("User-Agent", stringBuilder.toString());
            }
            else {
                requestBuilder = ((Interceptor.Chain) chain).request().newBuilder();
                // The short form is built once by UserAgents and reused until refreshUserAgent
                // runs.
                requestBuilder.header("User-Agent", UserAgents.getUserAgent());
            }

            Request request = requestBuilder.build();
            return ((Interceptor.Chain) chain).proceed(request);
        });

        // With FeatureFlag enabled, Stetho sees network-level traffic and the BODY logger prints
        // the headers and full body of each call.
        if (FeatureFlag.getEnabled()) {
            okBuilder.addNetworkInterceptor(new StethoInterceptor());
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okBuilder.addInterceptor(httpLoggingInterceptor);
        }

        return okBuilder.build();
    }


    private static class InstanceHolder {
        /**
         * The holder's class initialization runs the constructor once, on the first getter call,
         * and the JVM guarantees that this setup is thread-safe and happens only once.
         */
        private static ApiServiceProvider INSTANCE = new ApiServiceProvider();
    }
}
