/*
 * Process-wide singleton that holds one shared list of makeup items and looks items up by id.
 */
package com.linecorp.sodacam.android.makeup;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class MakeupItemCache {
    public static final MakeupItemCache INSTANCE = new MakeupItemCache();

    /**
     * Static and handed out by getItems as this very list, so callers fill and change it directly.
     */
    @NotNull
    private static ArrayList<MakeupItem> items = new ArrayList<>();

    private MakeupItemCache() {
    }

    @NotNull
    public final ArrayList<MakeupItem> getItems() {
        return items;
    }

    /**
     * Collects every item with the id and returns the first, or null when none match; items with a
     * null id are skipped.
     */
    @Nullable
    public final MakeupItem findById(long makeupId) {
        Iterable<MakeupItem> source = MakeupItemCache.items;
        ArrayList<MakeupItem> matches = new ArrayList<>();
        for (MakeupItem item : source) {
            Long id = item.getId();
            if (id != null && id.longValue() == makeupId) {
                matches.add(item);
            }
        }

        return (MakeupItem) CollectionsKt.firstOrNull(matches);
    }
}
