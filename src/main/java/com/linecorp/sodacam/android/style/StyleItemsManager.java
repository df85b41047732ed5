package com.linecorp.sodacam.android.style;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.style.model.StyleItem;
import com.linecorp.sodacam.android.style.response.StyleCategoryItem;
import com.linecorp.sodacam.android.utils.concurrent.BackgroundTask;
import com.linecorp.sodacam.android.utils.concurrent.ThreadPools;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The style list the style panels show: a recent category (styles photos were taken with, most
 * recently used first) followed by the served categories. StyleViewModel hands in the served
 * styles; the list is rebuilt on the next read after that or after a photo is taken with a style.
 */
public enum StyleItemsManager {
    INSTANCE;

    public static final long RECENT_CATEGORY_ID = -1L;

    private final StyleItem emptyStyleItem = new StyleItem();
    private final ArrayList<StyleItem> styleItemList = new ArrayList<>();
    private volatile List<StyleItem> servedItems = new ArrayList<>();
    private volatile boolean needToRefresh = true;
    private boolean takeWithStyleListOpen;

    public interface OnCallback {
        void onReadComplete();

        void onReadFail();
    }

    @NotNull
    public StyleItem getEmptyStyleItem() {
        return emptyStyleItem;
    }

    /**
     * Items are the same style when their ids are.
     */
    public boolean isSameStyleItem(@Nullable StyleItem item, @Nullable StyleItem other) {
        return item != null && other != null && Objects.equals(item.getStyleId(), other.getStyleId());
    }

    /**
     * The list as last read; change it only on the main thread.
     */
    @NotNull
    public ArrayList<StyleItem> getStyleItemList() {
        return styleItemList;
    }

    /**
     * The position of the category's first style in the list, -1 when it has none.
     */
    public int getCategoryStartPosition(@Nullable StyleCategoryItem category) {
        for (int i = 0; i < styleItemList.size(); i++) {
            StyleCategoryItem itemCategory = styleItemList.get(i).getStyleCategoryItem();
            if (category != null && itemCategory != null && Objects.equals(itemCategory.getId(), category.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The served styles in list order, from StyleViewModel.
     */
    public void setServedItems(@NotNull List<StyleItem> items) {
        servedItems = items;
        needToRefresh = true;
    }

    /**
     * The served style with this id, or null.
     */
    @Nullable
    public StyleItem findServedItem(long id) {
        for (StyleItem item : servedItems) {
            if (item.getStyleId() == id) {
                return item;
            }
        }
        return null;
    }

    public void setNeedToRefresh(boolean needToRefresh) {
        this.needToRefresh = needToRefresh;
    }

    public boolean getTakeWithStyleListOpen() {
        return takeWithStyleListOpen;
    }

    public void setTakeWithStyleListOpen(boolean takeWithStyleListOpen) {
        this.takeWithStyleListOpen = takeWithStyleListOpen;
    }

    /**
     * Records that a photo was taken with the style, which puts it into the recent category.
     */
    public void addTakenStyleItemAtRecentCategory(@NotNull StyleItem item) {
        StyleItem served = findServedItem(item.getStyleId());
        long now = System.currentTimeMillis();
        item.updatePhotoTakenDate(now);
        if (served != null && served != item) {
            served.updatePhotoTakenDate(now);
        }
    }

    /**
     * Rebuilds the list when it needs it and calls back on the main thread: onReadFail when there
     * are no styles.
     */
    public void readRecentCategoryAndUpdateStyleList(@NotNull final OnCallback callback) {
        if (!needToRefresh) {
            BackgroundTask.post(() -> notifyRead(callback));
            return;
        }
        needToRefresh = false;
        final List<StyleItem> served = servedItems;
        ThreadPools.ioExecutor.execute(() -> {
            final List<StyleItem> items = new ArrayList<>(makeRecentCategory(served));
            items.addAll(served);
            BackgroundTask.post(() -> {
                styleItemList.clear();
                styleItemList.addAll(items);
                notifyRead(callback);
            });
        });
    }

    private void notifyRead(OnCallback callback) {
        if (styleItemList.isEmpty()) {
            callback.onReadFail();
        } else {
            callback.onReadComplete();
        }
    }

    /**
     * Copies of the styles photos were taken with, most recently used first.
     */
    private static List<StyleItem> makeRecentCategory(List<StyleItem> served) {
        List<StyleItem> taken = new ArrayList<>();
        for (StyleItem item : served) {
            if (item.getPhotoTakenDate() > 0 && item.isReadyState()) {
                taken.add(item);
            }
        }
        Collections.sort(taken, (a, b) -> Long.compare(b.getUsedDate(), a.getUsedDate()));
        List<Long> ids = new ArrayList<>();
        for (StyleItem item : taken) {
            ids.add(item.getStyleId());
        }
        StyleCategoryItem recent = new StyleCategoryItem(RECENT_CATEGORY_ID, SodaApplication.getAppContext().getString(R.string.style_recent), ids);
        List<StyleItem> recentItems = new ArrayList<>();
        for (int i = 0; i < taken.size(); i++) {
            recentItems.add(new StyleItem(taken.get(i), recent, i));
        }
        return recentItems;
    }
}
