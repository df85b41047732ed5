package com.linecorp.sodacam.android.database;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.linecorp.sodacam.android.SodaApplication;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.StyleReponseDao;

@Metadata(d1 = "\0R\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020 R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\t\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0011\u001a\u00020\u0012\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0014R\u0011\u0010\u0015\u001a\u00020\u0016\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u0018R\u0011\u0010\u0019\u001a\u00020\u001a\u00a2\u0006\b\n\0\u001a\u0004\b\u001b\u0010\u001c\u00a8\u0006!", d2={"Lcom/linecorp/sodacam/android/database/AppDatabaseLoader;", "", "()V", "db", "Lcom/linecorp/sodacam/android/database/AppDatabase;", "etagDbHelper", "Lcom/linecorp/sodacam/android/database/EtagDbHelper;", "getEtagDbHelper", "()Lcom/linecorp/sodacam/android/database/EtagDbHelper;", "filterDbHelper", "Lcom/linecorp/sodacam/android/database/FilterDbHelper;", "getFilterDbHelper", "()Lcom/linecorp/sodacam/android/database/FilterDbHelper;", "handler", "Landroid/os/Handler;", "handlerThread", "Landroid/os/HandlerThread;", "makeupDbHelper", "Lcom/linecorp/sodacam/android/database/MakeupDbHelper;", "getMakeupDbHelper", "()Lcom/linecorp/sodacam/android/database/MakeupDbHelper;", "styleDBHelper", "Lcom/linecorp/sodacam/android/database/StyleInfoDbHelper;", "getStyleDBHelper", "()Lcom/linecorp/sodacam/android/database/StyleInfoDbHelper;", "styleStatusDBHelper", "Lcom/linecorp/sodacam/android/database/StyleStatusDbHelper;", "getStyleStatusDBHelper", "()Lcom/linecorp/sodacam/android/database/StyleStatusDbHelper;", "runOnDbThread", "", "runnable", "Ljava/lang/Runnable;", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
public final class DatabaseHolder {
    public static final DatabaseHolder INSTANCE = new DatabaseHolder();
    private static final Handler handler;
    @NotNull
    private static final EtagDbHelper etagDbHelper;
    @NotNull
    private static final MakeupStatusRepository makeupDbHelper;
    @NotNull
    private static final FilterDbHelper filterDbHelper;
    @NotNull
    private static final StyleStatusRepository styleStatusDbHelper;
    private static final AppDatabase db;
    private static final HandlerThread handlerThread;

    public final void runOnDbThread(@NotNull Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        handler.post(new RunnableWrapper(runnable));
    }

    private DatabaseHolder() {
    }

    static {
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(SodaApplication.getAppContext(), AppDatabase.class, "soda_app.db");
        builder.addMigrations(DatabaseMigrations.getMIGRATION_1_2(), DatabaseMigrations.getMIGRATION_2_3());
        RoomDatabase roomDatabase = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object)roomDatabase, (String)"Room.databaseBuilder(Sod\u20262_3)\n            .build()");
        db = (AppDatabase)roomDatabase;
        handlerThread = new HandlerThread("db", 1);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        makeupDbHelper = new MakeupStatusRepository(db.makeupStatusDao());
        filterDbHelper = new FilterDbHelper(db.filterFavoriteDao(), db.filterStatusDao());
        styleStatusDbHelper = new StyleStatusRepository(db.styleStatusDao());
        etagDbHelper = new EtagDbHelper(db.etagDao());
        StyleReponseDao styleReponseDao = db.styleInfoDao();
        Intrinsics.checkParameterIsNotNull((Object)styleReponseDao, (String)"styleInfoDao");
    }

    @NotNull
    public final EtagDbHelper getEtagDbHelper() {
        return etagDbHelper;
    }

    @NotNull
    public final FilterDbHelper getFilterDbHelper() {
        return filterDbHelper;
    }

    @NotNull
    public final MakeupStatusRepository getMakeupDbHelper() {
        return makeupDbHelper;
    }

    @NotNull
    public final StyleStatusRepository getStyleStatusDBHelper() {
        return styleStatusDbHelper;
    }
}
