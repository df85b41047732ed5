/*
 * Gives callers one place to read and write filter favourites and filter statuses, each through
 * its own DAO. Status rows can be inserted with a ready-status filter, inserted without it,
 * updated whole, updated by used date, or deleted; favourites are inserted and listed. The dirty
 * flag records that a favourite was inserted since a caller last cleared it with setDirty(false).
 */
package com.linecorp.sodacam.android.database;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.FilterFavoriteDao;
import unnamed.FilterFavoriteDaoImpl;
import unnamed.FilterFavoriteInfo;
import unnamed.FilterStatusDao;
import unnamed.FilterStatusDaoImpl;
import unnamed.FilterStatusInfo;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ReadyStatus;

/**
 * Both DAOs are required and non-null. The dirty flag starts false, only insertFavorite sets
 * it, and only setDirty clears it.
 */
public final class FilterDbHelper {
    private boolean dirty;
    private final FilterFavoriteDao filterFavoriteDao;
    private final FilterStatusDao filterStatusDao;

    @NotNull
    public final List<FilterStatusInfo> getFilterStatusList() {
        return ((FilterStatusDaoImpl) this.filterStatusDao).getAll();
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Returns what the favourite DAO's getAll yields, with no favourite filter, unlike
     * getFavoriteList, which passes true.
     */
    @NotNull
    public final List<FilterFavoriteInfo> queryAll() {
        return ((FilterFavoriteDaoImpl) this.filterFavoriteDao).getAll();
    }

    /**
     * Only the rows still marked favourite, the most recently added first.
     */
    @NotNull
    public final List<FilterFavoriteInfo> getFavoriteList() {
        return this.filterFavoriteDao.getFavorites(true);
    }

    public final void saveStatusInfo(@NotNull FilterStatusInfo filterStatusInfo) {
        Intrinsics.checkParameterIsNotNull(filterStatusInfo, "filterStatusInfo");
        // Ready statuses equal to ReadyStatus.NOT_STORED.value are not written. updateStatusInfo
        // performs no such check.
        if (!Intrinsics.areEqual(filterStatusInfo.getReadyStatus().getValue(), ReadyStatus.NOT_STORED.value)) {
            ((FilterStatusDaoImpl) this.filterStatusDao).insertAll(new FilterStatusInfo[]{filterStatusInfo});
        }

    }

    public final void insertFavorite(@NotNull FilterFavoriteInfo filterFavorite) {
        Intrinsics.checkParameterIsNotNull(filterFavorite, "filterFavorite");
        ((FilterFavoriteDaoImpl) this.filterFavoriteDao).insertAll(new FilterFavoriteInfo[]{filterFavorite});
        // Set only after insertAll returns, so an insert that throws leaves the flag as it was.
        this.dirty = true;
    }

    public final void saveUsedDate(int id, long usedDate) {
        ((FilterStatusDaoImpl) this.filterStatusDao).updateUsedDate(id, usedDate);
    }

    public final void updateStatusInfo(@NotNull FilterStatusInfo filterStatusInfo) {
        Intrinsics.checkParameterIsNotNull(filterStatusInfo, "filterStatusInfo");
        ((FilterStatusDaoImpl) this.filterStatusDao).insert(filterStatusInfo);
    }

    /**
     * Rewrites the row with this id; nothing is written when there is no such row.
     */
    public final void updateFilterStatus(@NotNull FilterStatusInfo filterStatusInfo) {
        // Calls the DAO interface directly, while most other methods here first cast to the
        // implementation class; either way it is the DAO given to the constructor.
        this.filterStatusDao.update(filterStatusInfo);
    }

    public final void deleteFilterStatus(@NotNull FilterStatusInfo filterStatusInfo) {
        this.filterStatusDao.delete(filterStatusInfo);
    }

    /**
     * Both checks run before any field is set, so a null DAO throws and no half-built helper
     * exists.
     */
    public FilterDbHelper(@NotNull FilterFavoriteDao filterFavoriteDao, @NotNull FilterStatusDao filterStatusDao) {
        Intrinsics.checkParameterIsNotNull(filterFavoriteDao, "filterFavoriteDao");
        Intrinsics.checkParameterIsNotNull(filterStatusDao, "filterStatusDao");
        this.filterFavoriteDao = filterFavoriteDao;
        this.filterStatusDao = filterStatusDao;
    }
}
