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

import unnamed.AppConfig2;
import unnamed.CallAdapterFactory;
import unnamed.CommonUtils;
import unnamed.DeviceSignature;
import unnamed.HttpCache;
import unnamed.HttpClient;
import unnamed.HttpLogger;
import unnamed.HttpRequest;
import unnamed.InterceptorChain;
import unnamed.JsonConverterFactory;
import unnamed.Region;
import unnamed.RestClient;
import unnamed.VersionUtils;

/**
 * Builds two API clients with the same base URL, JSON converter and call adapter. They differ only
 * in how the User-Agent header is written.
 */
public class ApiServiceProvider {

    private RestClient shortAgentRetrofit;
    private ApiService shortAgentApi;

    private RestClient detailedAgentRetrofit;
    private ApiService detailedAgentApi;

    /**
     * Client whose User-Agent carries version, model, API level, locale and device signature,
     * built on every request.
     */
    public static ApiService getDetailedAgentApi() {
        return InstanceHolder.INSTANCE.detailedAgentApi;
    }

    /**
     * Client whose User-Agent is the value cached by UserAgents.
     */
    public static ApiService getShortAgentApi() {
        return InstanceHolder.INSTANCE.shortAgentApi;
    }

    /**
     * Both builders repeat the same settings; only the flag passed to createOkHttpClient differs.
     */
    private ApiServiceProvider() {
        RestClient.Builder builder = new RestClient.Builder();
        builder.client(createOkHttpClient(false));
        builder.baseUrl("https://api.photo-service.example");
        builder.addConverterFactory(JsonConverterFactory.create());
        builder.addCallAdapterFactory(CallAdapterFactory.create());

        this.shortAgentRetrofit = builder.build();
        this.shortAgentApi = shortAgentRetrofit.create(ApiService.class);

        builder = new RestClient.Builder();
        builder.client(createOkHttpClient(true));
        builder.baseUrl("https://api.photo-service.example");
        builder.addConverterFactory(JsonConverterFactory.create());
        builder.addCallAdapterFactory(CallAdapterFactory.create());

        this.detailedAgentRetrofit = builder.build();
        this.detailedAgentApi = detailedAgentRetrofit.create(ApiService.class);
    }

    /**
     * Each call creates its own 1 MiB (1024 * 1024 bytes) response cache over
     * MediaFileUtils.getCacheDir().
     */
    private HttpClient createOkHttpClient(final boolean detailedUserAgent) {
        int SIZE_CACHE = 1024 * 1024;
        File dirCache = MediaFileUtils.getCacheDir();
        HttpCache cache = new HttpCache(dirCache, SIZE_CACHE);

        HttpClient.Builder okBuilder = new HttpClient.Builder();
        okBuilder.cache(cache);
        // Shared dispatcher, so both clients queue their calls on the same executor.
        okBuilder.dispatcher(ApiDispatchers.dispatcher);
        // Connect and read time out after 15 s, write after 30 s.
        okBuilder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        okBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        okBuilder.writeTimeout(30000, TimeUnit.MILLISECONDS);
        // Replaces the User-Agent header on every outgoing request.
        okBuilder.addInterceptor(chain -> {
            HttpRequest.Builder requestBuilder;

            if (detailedUserAgent) {
                requestBuilder = ((InterceptorChain) chain).request().newBuilder();
                // The detailed agent is rebuilt per request, so a locale or signature change shows
                // up on the next call without a refresh.
                String version = VersionUtils.getVersionName(SodaApplication.getAppContext(), null);
                int apiLevel = android.os.Build.VERSION.SDK_INT;
                Locale locale = Language.getCurrentLocale();
                String manufacturer = Build.MODEL;
                String signature = DeviceSignature.get();
                // Example result: "androidapp.snow/1.2.3-soda (Model; U; Android 30; en-US;
                // sig;)".
                version = CommonUtils.concat(version, "-soda");

                StringBuilder stringBuilder = new StringBuilder(128);
                // China-region builds use a different product prefix; every other region shares
                // one.
                if (Region.CHINA == AppConfig2.region) {
                    stringBuilder.append("androidapp.b612cn");
                } else {
                    stringBuilder.append("androidapp.snow");
                }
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
                // Uses the cached string; a change is picked up only after
                // UserAgents.refreshUserAgent().
                requestBuilder = ((InterceptorChain) chain).request().newBuilder();
                requestBuilder.header("User-Agent", UserAgents.getUserAgent());
            }

            HttpRequest request = requestBuilder.build();
            return ((InterceptorChain) chain).proceed(request);
        });

        // Debug-only inspection. Interceptors run in the order added, so the body logger sees the
        // User-Agent set above.
        if (FeatureFlag.getEnabled()) {
            okBuilder.addNetworkInterceptor(new StethoInterceptor());
            HttpLogger httpLoggingInterceptor = new HttpLogger();
            httpLoggingInterceptor.setLevel(HttpLogger.Level.BODY);
            okBuilder.addInterceptor(httpLoggingInterceptor);
        }

        return okBuilder.build();
    }


    /**
     * Holder idiom: the provider and both clients are built on the first getter call, and JVM
     * class initialisation makes this happen once.
     */
    private static class InstanceHolder {
        private static ApiServiceProvider INSTANCE = new ApiServiceProvider();
    }
}
