/*
 * An AsyncTask base that maps the Cancelable interface's cancel onto AsyncTask's own and names the
 * shared thread-pool executor.
 */
package com.linecorp.sodacam.android.utils.concurrent;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> implements Cancelable {
    public static final Executor DEFAULT_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Cancels the task, interrupting doInBackground if it runs.
     */
    @Override
    public void cancel() {
        cancel(true);
    }
}
