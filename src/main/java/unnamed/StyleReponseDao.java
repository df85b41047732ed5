package unnamed;

import androidx.room.Dao;

/**
 * The DAO of style_info. No caller reads or writes the table yet, so it declares no method.
 */
@Dao
public interface StyleReponseDao {
}
