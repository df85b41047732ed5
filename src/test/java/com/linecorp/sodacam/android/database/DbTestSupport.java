package com.linecorp.sodacam.android.database;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens soda_app.db the way DatabaseHolder does (its static init needs the SodaApplication
 * context) and runs calls on a thread of their own, as Room refuses the main thread.
 */
final class DbTestSupport {
    private static final ExecutorService dbThread = Executors.newSingleThreadExecutor();

    static AppDatabase open() {
        return Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "soda_app.db")
                .addMigrations(DatabaseMigrations.getMIGRATION_1_2(), DatabaseMigrations.getMIGRATION_2_3())
                .build();
    }

    static <T> T onDb(Callable<T> call) throws Exception {
        return dbThread.submit(call).get();
    }

    static void onDb(Runnable run) throws Exception {
        dbThread.submit(run).get();
    }

    private DbTestSupport() {
    }
}
