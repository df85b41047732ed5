package com.linecorp.sodacam.android.utils.concurrent;

/**
 * CallbackAsyncTask under the name some callers use.
 */
public class SafeAsyncTaskEx extends CallbackAsyncTask {
    public SafeAsyncTaskEx(TaskCallback target) {
        super(target);
    }
}
