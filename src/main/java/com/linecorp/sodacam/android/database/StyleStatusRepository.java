/*
 * Passes style status reads and writes to a StyleStatusDao. insert null-checks one record and
 * wraps it in an array for the DAO. loadAll returns the DAO's full list, and loadAllRecent returns
 * whatever subset and order the DAO's recent query defines.
 */
package com.linecorp.sodacam.android.database;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StyleStatusDao;
import unnamed.StyleStatusInfo;

public final class StyleStatusRepository {
    private final StyleStatusDao dao;

    public final void insert(@NotNull StyleStatusInfo styleStatusInfo) {
        StyleStatusInfo t = styleStatusInfo;
        Intrinsics.checkParameterIsNotNull(t, "styleStatusInfo");
        this.dao.insert(new StyleStatusInfo[]{t});
    }

    public StyleStatusRepository(@NotNull StyleStatusDao styleStatusDao) {
        Intrinsics.checkParameterIsNotNull(styleStatusDao, "styleStatusDao");
        this.dao = styleStatusDao;
    }

    @NotNull
    public final List<StyleStatusInfo> loadAll() {
        return this.dao.loadAll();
    }

    @NotNull
    public final List<StyleStatusInfo> loadAllRecent() {
        return this.dao.loadAllRecent();
    }
}
