/*
 * Room queries on filter_favorite: read every row, read rows by favourite flag with the newest
 * favorite_date first, and insert rows, replacing any with the same id.
 */
package unnamed;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface FilterFavoriteDao {
    @Query("SELECT * FROM filter_favorite")
    List<FilterFavoriteInfo> getAll();

    @Query("SELECT * FROM filter_favorite WHERE is_favorite = :isFavorite ORDER BY favorite_date DESC")
    List<FilterFavoriteInfo> getFavorites(boolean isFavorite);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FilterFavoriteInfo... filterFavoriteInfos);
}
