/*
 * Room access to filter_status: inserts replace rows with the same id, updateUsedDate changes only
 * used_date of one row, and update and delete match rows by id.
 */
package unnamed;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface FilterStatusDao {
    @Query("SELECT * FROM filter_status")
    List<FilterStatusInfo> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(FilterStatusInfo... filterStatusInfos);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FilterStatusInfo filterStatusInfo);

    @Query("UPDATE filter_status SET used_date = :usedDate WHERE id = :id")
    void updateUsedDate(int id, long usedDate);

    @Update
    void update(FilterStatusInfo filterStatusInfo);

    @Delete
    void delete(FilterStatusInfo filterStatusInfo);
}
