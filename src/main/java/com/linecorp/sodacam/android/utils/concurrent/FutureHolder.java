package com.linecorp.sodacam.android.utils.concurrent;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class FutureHolder {
    /**
     * An already completed future with a null result, for holders that have no task yet.
     */
    public static final Future<Object> EMPTY = completed();

    private static Future<Object> completed() {
        FutureTask<Object> task = new FutureTask<>(() -> null);
        task.run();
        return task;
    }
}
