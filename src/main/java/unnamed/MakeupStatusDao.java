/*
 * Room DAO over the makeup_status table, implemented by MakeupStatusDaoImpl.
 */
package unnamed;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface MakeupStatusDao {
    /**
     * REPLACE overwrites a row whose id already exists, so insert also works as an update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MakeupStatusInfo... makeupStatusInfos);

    @Query("SELECT * FROM makeup_status")
    List<MakeupStatusInfo> loadAll();

    /**
     * BETWEEN includes both ends: from 3 to 5 removes ids 3, 4 and 5.
     */
    @Query("DELETE FROM makeup_status WHERE id BETWEEN :from AND :to")
    void deleteRange(long from, long to);

    @Query("UPDATE makeup_status SET used_date = :usedDate WHERE id = :id")
    void updateUsedDate(long id, long usedDate);
}
