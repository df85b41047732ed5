/*
 * Holds one OkHttp dispatcher, created at class load, whose calls run on
 * ThreadPools.networkExecutor.
 */
package com.linecorp.sodacam.android.infra.serverapi;

import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;

import okhttp3.Dispatcher;

public class ApiDispatchers {

    public static final Dispatcher dispatcher;

    static {
        dispatcher = new Dispatcher(ThreadPools.networkExecutor);
    }
}
