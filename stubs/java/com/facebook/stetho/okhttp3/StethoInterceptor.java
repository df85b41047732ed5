/*
 * Stand-in for Stetho's OkHttp network interceptor (com.facebook.stetho:stetho-okhttp3), which
 * is not served here. The real one reports each call to the Chrome developer tools; this one
 * passes the request on unchanged.
 */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
