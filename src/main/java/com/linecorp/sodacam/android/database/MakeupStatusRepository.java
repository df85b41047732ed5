/*
 * Thin wrapper over a MakeupStatusDao: each method null-checks its object argument, if it has one,
 * and passes the call straight to the DAO. Conflict handling, ordering and range bounds are
 * whatever the DAO defines.
 */
package com.linecorp.sodacam.android.database;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MakeupStatusDao;
import unnamed.MakeupStatusInfo;

public final class MakeupStatusRepository {
    private final MakeupStatusDao dao;

    public final void updateStatusInfo(@NotNull MakeupStatusInfo makupStatusInfo) {
        MakeupStatusInfo t = makupStatusInfo;
        Intrinsics.checkParameterIsNotNull(t, "makupStatusInfo");
        // The DAO insert takes an array, so the single record is wrapped in a one-element array.
        this.dao.insert(new MakeupStatusInfo[]{t});
    }

    /**
     * Stores the progress, the time the item was last used, in the used_date column of the row
     * with this id.
     */
    public final void updateProgress(long id, long progress) {
        this.dao.updateUsedDate(id, progress);
    }

    public MakeupStatusRepository(@NotNull MakeupStatusDao makeupStatusDao) {
        Intrinsics.checkParameterIsNotNull(makeupStatusDao, "makeupStatusDao");
        this.dao = makeupStatusDao;
    }

    @NotNull
    public final List<MakeupStatusInfo> loadAll() {
        return this.dao.loadAll();
    }

    /**
     * The two bounds go to the DAO unchanged.
     */
    public final void deleteRange(long j, long j2) {
        this.dao.deleteRange(j, j2);
    }
}
