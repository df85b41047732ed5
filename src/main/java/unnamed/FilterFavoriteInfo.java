package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of filter_favorite. Taking a filter out of the favourites keeps its row, with isFavorite
 * false and the time of that change.
 */
@Entity(tableName = "filter_favorite")
public final class FilterFavoriteInfo {
    @PrimaryKey
    private final int id;
    @ColumnInfo(name = "is_favorite")
    private final boolean isFavorite;
    @ColumnInfo(name = "favorite_date")
    private final long favoriteDate;

    public FilterFavoriteInfo(int id, boolean isFavorite, long favoriteDate) {
        this.id = id;
        this.isFavorite = isFavorite;
        this.favoriteDate = favoriteDate;
    }

    public final int getId() {
        return this.id;
    }

    public final boolean isFavorite() {
        return this.isFavorite;
    }

    public final long getFavoriteDate() {
        return this.favoriteDate;
    }
}
