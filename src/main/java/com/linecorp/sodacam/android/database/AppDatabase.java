package com.linecorp.sodacam.android.database;

import androidx.room.RoomDatabase;

import org.jetbrains.annotations.NotNull;

import unnamed.EtagDao;
import unnamed.FilterFavoriteDao;
import unnamed.FilterStatusDao;
import unnamed.MakeupStatusDao;
import kotlin.Metadata;
import unnamed.StyleReponseDao;
import unnamed.StyleStatusDao;

@Metadata(d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b'\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H&J\b\u0010\u0005\u001a\u00020\u0006H&J\b\u0010\u0007\u001a\u00020\bH&J\b\u0010\t\u001a\u00020\nH&J\b\u0010\u000b\u001a\u00020\fH&J\b\u0010\r\u001a\u00020\u000eH&\u00a8\u0006\u000f", d2={"Lcom/linecorp/sodacam/android/database/AppDatabase;", "Landroidx/room/RoomDatabase;", "()V", "etagDao", "Lcom/linecorp/sodacam/android/database/dao/EtagDao;", "filterFavoriteDao", "Lcom/linecorp/sodacam/android/database/dao/FilterFavoriteDao;", "filterStatusDao", "Lcom/linecorp/sodacam/android/database/dao/FilterStatusDao;", "makeupStatusDao", "Lcom/linecorp/sodacam/android/database/dao/MakeupStatusDao;", "styleInfoDao", "Lcom/linecorp/sodacam/android/database/dao/StyleReponseDao;", "styleStatusDao", "Lcom/linecorp/sodacam/android/database/dao/StyleStatusDao;", "app_chinaArmAllRelease"}, mv = {1, 1, 15})
public abstract class AppDatabase
        extends RoomDatabase {
    @NotNull
    public abstract FilterFavoriteDao filterFavoriteDao();

    @NotNull
    public abstract FilterStatusDao filterStatusDao();

    @NotNull
    public abstract MakeupStatusDao makeupStatusDao();

    @NotNull
    public abstract StyleStatusDao styleStatusDao();

    @NotNull
    public abstract EtagDao etagDao();

    @NotNull
    public abstract StyleReponseDao styleInfoDao();
}
