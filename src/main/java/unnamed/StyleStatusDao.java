/*
 * Room access to the style_status_ table: inserts replace any row with the same primary key, and
 * the two reads return every row, the second with the latest used_date first.
 */
package unnamed;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface StyleStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StyleStatusInfo... styleStatusInfos);

    @Query("SELECT * FROM style_status_")
    List<StyleStatusInfo> loadAll();

    @Query("SELECT * FROM style_status_ ORDER BY used_date DESC")
    List<StyleStatusInfo> loadAllRecent();
}
