package unnamed;

/**
 * New-mark state of a filter, makeup or style item, stored in the database as its value.
 * Minimal form with the members the database code uses.
 */
public enum MakeupReadyStatus {
    NONE(0),
    CONFIRMED(1);

    public static final Companion Companion = new Companion();
    private final int value;

    MakeupReadyStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MakeupReadyStatus defaultStatus() {
        return NONE;
    }

    public static MakeupReadyStatus cleared() {
        return CONFIRMED;
    }

    public static final class Companion {
        public MakeupReadyStatus fromValue(int value) {
            for (MakeupReadyStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("unknown new-mark status " + value);
        }
    }
}
