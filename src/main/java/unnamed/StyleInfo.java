/*
 * Room maps each row of style_info to one immutable StyleInfo. The long id is the primary key, and
 * the other columns are nullable. Room builds instances through the constructor and reads the
 * private fields through the getters whose names match them.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of style_info: a style as the server lists it. Every field but the id may be absent.
 */
@Entity(tableName = "style_info")
public final class StyleInfo {
    @PrimaryKey
    private final long id;
    private final String downloadType;
    private final String thumbnail;
    /**
     * Boxed Long, not long, so that a missing value is stored as SQL NULL instead of 0.
     */
    private final Long newmarkEndDate;
    private final Long updated;
    private final Long version;
    private final String name;
    private final String type;

    /**
     * The parameter names match the field names, which is how Room sends each column to the
     * constructor when it reads a row.
     */
    public StyleInfo(long id, String downloadType, String thumbnail, Long newmarkEndDate, Long updated, Long version, String name, String type) {
        this.id = id;
        this.downloadType = downloadType;
        this.thumbnail = thumbnail;
        this.newmarkEndDate = newmarkEndDate;
        this.updated = updated;
        this.version = version;
        this.name = name;
        this.type = type;
    }

    /**
     * Room calls the getters to read the private final fields when it writes a row.
     */
    public final long getId() {
        return this.id;
    }

    public final String getDownloadType() {
        return this.downloadType;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final Long getNewmarkEndDate() {
        return this.newmarkEndDate;
    }

    public final Long getUpdated() {
        return this.updated;
    }

    public final Long getVersion() {
        return this.version;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }
}
