package unnamed;

/**
 * Download state of a filter, makeup or style item, stored in the database as its value.
 * Minimal form with the members the database code uses.
 */
public enum ReadyStatus {
    NOT_STORED(-1),
    NOT_DOWNLOADED(0),
    READY(1);

    public static final Companion Companion = new Companion();
    public final int value;

    ReadyStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ReadyStatus ready() {
        return READY;
    }

    public static ReadyStatus notDownloaded() {
        return NOT_DOWNLOADED;
    }

    public static final class Companion {
        public ReadyStatus fromValue(int value) {
            for (ReadyStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("unknown ready status " + value);
        }
    }
}
