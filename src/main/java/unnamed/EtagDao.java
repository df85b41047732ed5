package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface EtagDao {
    @Query("SELECT data FROM etag WHERE id = :id")
    String getData(long id);

    @Query("SELECT etag FROM etag WHERE id = :id")
    String getEtag(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(EtagInfo etagInfo);
}
