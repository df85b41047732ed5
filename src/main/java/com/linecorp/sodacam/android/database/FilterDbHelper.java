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
 * Both DAOs are required and non-null. The dirty flag starts false, only addFilterFavorite sets
 * it, and only setDirty clears it.
 */
public final class FilterDbHelper {
    private boolean dirty;
    private final FilterFavoriteDao filterFavoriteDao;
    private final FilterStatusDao filterStatusDao;

    @NotNull
    public final List<FilterStatusInfo> getFilterStatuses() {
        return ((FilterStatusDaoImpl) this.filterStatusDao).getAll();
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @NotNull
    public final List<FilterFavoriteInfo> getFilterFavorites() {
        return ((FilterFavoriteDaoImpl) this.filterFavoriteDao).getAll();
    }

    public final void addFilterStatus(@NotNull FilterStatusInfo filterStatusInfo) {
        Intrinsics.checkParameterIsNotNull(filterStatusInfo, "filterStatusInfo");
        // Statuses equal to ReadyStatus.NOT_STORED.value are not written. insertFilterStatus
        // performs no such check.
        if (!Intrinsics.areEqual(filterStatusInfo.getStatus(), ReadyStatus.NOT_STORED.value)) {
            ((FilterStatusDaoImpl) this.filterStatusDao).insertAll(new FilterStatusInfo[]{filterStatusInfo});
        }

    }

    public final void addFilterFavorite(@NotNull FilterFavoriteInfo filterFavorite) {
        Intrinsics.checkParameterIsNotNull(filterFavorite, "filterFavorite");
        ((FilterFavoriteDaoImpl) this.filterFavoriteDao).insertAll(new FilterFavoriteInfo[]{filterFavorite});
        // Set after the insert, so a failed insert leaves the flag unchanged.
        this.dirty = true;
    }

    /**
     * Changes only used_date for the row with this id.
     */
    public final void updateFilterStatus(int id, long usedDate) {
        ((FilterStatusDaoImpl) this.filterStatusDao).updateUsedDate(id, usedDate);
    }

    public final void insertFilterStatus(@NotNull FilterStatusInfo filterStatusInfo) {
        Intrinsics.checkParameterIsNotNull(filterStatusInfo, "filterStatusInfo");
        ((FilterStatusDaoImpl) this.filterStatusDao).insert(filterStatusInfo);
    }

    public FilterDbHelper(@NotNull FilterFavoriteDao filterFavoriteDao, @NotNull FilterStatusDao filterStatusDao) {
        Intrinsics.checkParameterIsNotNull(filterFavoriteDao, "filterFavoriteDao");
        Intrinsics.checkParameterIsNotNull(filterStatusDao, "filterStatusDao");
        this.filterFavoriteDao = filterFavoriteDao;
        this.filterStatusDao = filterStatusDao;
    }
}
