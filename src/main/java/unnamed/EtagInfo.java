package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of etag: the eTag the server sent with a list and the list's JSON text, keyed by the
 * list's category id.
 */
@Entity(tableName = "etag")
public final class EtagInfo {
    @PrimaryKey
    private final long id;
    private final String etag;
    private final String data;

    public EtagInfo(long id, String etag, String data) {
        this.id = id;
        this.etag = etag;
        this.data = data;
    }

    public final long getId() {
        return this.id;
    }

    public final String getEtag() {
        return this.etag;
    }

    public final String getData() {
        return this.data;
    }
}
