package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of filter_status: the download state (column status), the version of the stored files,
 * the new-mark state (newmark_status, read with getStatus) and the time the filter was last used,
 * 0 while it never was.
 */
@Entity(tableName = "filter_status")
public final class FilterStatusInfo {
    @PrimaryKey
    private final int id;
    @ColumnInfo(name = "status")
    private ReadyStatus readyStatus;
    private int version;
    @ColumnInfo(name = "newmark_status")
    private MakeupReadyStatus status;
    @ColumnInfo(name = "used_date")
    private long usedDate;

    public FilterStatusInfo(int id, ReadyStatus readyStatus, int version, MakeupReadyStatus status, long usedDate) {
        this.id = id;
        this.readyStatus = readyStatus;
        this.version = version;
        this.status = status;
        this.usedDate = usedDate;
    }

    public final int getId() {
        return this.id;
    }

    public final ReadyStatus getReadyStatus() {
        return this.readyStatus;
    }

    public final void setReadyStatus(ReadyStatus readyStatus) {
        this.readyStatus = readyStatus;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final MakeupReadyStatus getStatus() {
        return this.status;
    }

    public final void setStatus(MakeupReadyStatus status) {
        this.status = status;
    }

    public final long getUsedDate() {
        return this.usedDate;
    }

    public final void setUsedDate(long usedDate) {
        this.usedDate = usedDate;
    }
}
