/*
 * Immutable value for one row of style_status_, keyed by id. The DAO implementation builds it
 * through the six-argument constructor and reads it back through the getters when binding an
 * insert. Fields without @ColumnInfo keep their own names as column names, so status and version
 * are stored under those names.
 */
package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of style_status_, laid out as makeup_status plus the time a photo was last taken with
 * the style.
 */
@Entity(tableName = "style_status_")
public final class StyleStatusInfo {
    /**
     * No autoGenerate, so the caller supplies id, and inserting an existing id replaces that row.
     */
    @PrimaryKey
    private final long id;
    private final ReadyStatus status;
    private final int version;
    @ColumnInfo(name = "newmark_status")
    private final MakeupReadyStatus newmarkStatus;
    @ColumnInfo(name = "used_date")
    private final long usedDate;
    @ColumnInfo(name = "photo_taken_date")
    private final long photoTakenDate;

    public StyleStatusInfo(long id, ReadyStatus status, int version, MakeupReadyStatus newmarkStatus, long usedDate, long photoTakenDate) {
        this.id = id;
        this.status = status;
        this.version = version;
        this.newmarkStatus = newmarkStatus;
        this.usedDate = usedDate;
        this.photoTakenDate = photoTakenDate;
    }

    public final long getId() {
        return this.id;
    }

    public final ReadyStatus getStatus() {
        return this.status;
    }

    public final int getVersion() {
        return this.version;
    }

    public final MakeupReadyStatus getNewmarkStatus() {
        return this.newmarkStatus;
    }

    public final long getUsedDate() {
        return this.usedDate;
    }

    public final long getPhotoTakenDate() {
        return this.photoTakenDate;
    }
}
