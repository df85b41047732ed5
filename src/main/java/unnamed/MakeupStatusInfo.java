package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of makeup_status. The progress is the time the item was last used (column used_date):
 * the makeup list sets it to the current time on a tap or a download, and a nonzero value hides
 * the item's new mark.
 */
@Entity(tableName = "makeup_status")
public final class MakeupStatusInfo {
    @PrimaryKey
    private final long id;
    private ReadyStatus status;
    private final int version;
    @ColumnInfo(name = "newmark_status")
    private final MakeupReadyStatus newmarkStatus;
    @ColumnInfo(name = "used_date")
    private long progress;

    public MakeupStatusInfo(long id, ReadyStatus status, int version, MakeupReadyStatus newmarkStatus, long progress) {
        this.id = id;
        this.status = status;
        this.version = version;
        this.newmarkStatus = newmarkStatus;
        this.progress = progress;
    }

    public final long getId() {
        return this.id;
    }

    public final ReadyStatus getStatus() {
        return this.status;
    }

    public final void setStatus(ReadyStatus status) {
        this.status = status;
    }

    public final int getVersion() {
        return this.version;
    }

    public final MakeupReadyStatus getNewmarkStatus() {
        return this.newmarkStatus;
    }

    public final long getProgress() {
        return this.progress;
    }

    public final void setProgress(long progress) {
        this.progress = progress;
    }
}
