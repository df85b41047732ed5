package unnamed;

/**
 * Download state of a content item (filter, makeup, style). There is one instance per state, so
 * states may be compared with ==. value is what the database stores; Transient states are never
 * stored, Usable states can be applied.
 */
public abstract class ReadyStatus {
    public final int value;

    ReadyStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * True when the item's files have to be fetched before it can be used.
     */
    public boolean needsDownload() {
        return false;
    }

    public boolean isDownloading() {
        return false;
    }

    public static abstract class Usable extends ReadyStatus {
        Usable(int value) {
            super(value);
        }
    }

    public static abstract class Transient extends ReadyStatus {
        Transient(int value) {
            super(value);
        }
    }

    /**
     * Nothing is known about the item yet; it has no stored row.
     */
    public static final class Initial extends ReadyStatus {
        public static final Initial INSTANCE = new Initial();

        private Initial() {
            super(0);
        }

        @Override
        public boolean needsDownload() {
            return true;
        }
    }

    /**
     * A manual item the user has not downloaded.
     */
    public static final class NotDownloaded extends ReadyStatus {
        public static final NotDownloaded INSTANCE = new NotDownloaded();

        private NotDownloaded() {
            super(1);
        }

        @Override
        public boolean needsDownload() {
            return true;
        }
    }

    /**
     * The files are missing or out of date and are fetched again.
     */
    public static final class NeedDownload extends ReadyStatus {
        public static final NeedDownload INSTANCE = new NeedDownload();

        private NeedDownload() {
            super(2);
        }

        @Override
        public boolean needsDownload() {
            return true;
        }
    }

    public static final class Ready extends Usable {
        public static final Ready INSTANCE = new Ready();

        private Ready() {
            super(3);
        }
    }

    public static final class Downloading extends Transient {
        public static final Downloading INSTANCE = new Downloading();

        private Downloading() {
            super(4);
        }

        @Override
        public boolean isDownloading() {
            return true;
        }
    }

    /**
     * The last download failed, or could not start; the stored state stays what it was.
     */
    public static final class Failed extends Transient {
        public static final Failed INSTANCE = new Failed();

        private Failed() {
            super(5);
        }
    }

    /**
     * The state of an item with no stored row.
     */
    public static final ReadyStatus NOT_STORED = Initial.INSTANCE;

    public static ReadyStatus none() {
        return Initial.INSTANCE;
    }

    public static ReadyStatus notDownloaded() {
        return NotDownloaded.INSTANCE;
    }

    public static ReadyStatus needUpdate() {
        return NeedDownload.INSTANCE;
    }

    public static ReadyStatus ready() {
        return Ready.INSTANCE;
    }

    public static ReadyStatus downloaded() {
        return Ready.INSTANCE;
    }

    public static ReadyStatus completed() {
        return Ready.INSTANCE;
    }

    public static ReadyStatus downloading() {
        return Downloading.INSTANCE;
    }

    public static ReadyStatus createDownloading() {
        return Downloading.INSTANCE;
    }

    public static ReadyStatus failed() {
        return Failed.INSTANCE;
    }

    public static ReadyStatus unavailable() {
        return Failed.INSTANCE;
    }

    public static ReadyStatus canceled() {
        return Failed.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The state stored under value; an unknown value reads as Initial.
         */
        public static ReadyStatus fromValue(int value) {
            switch (value) {
                case 1:
                    return NotDownloaded.INSTANCE;
                case 2:
                    return NeedDownload.INSTANCE;
                case 3:
                    return Ready.INSTANCE;
                case 4:
                    return Downloading.INSTANCE;
                case 5:
                    return Failed.INSTANCE;
                default:
                    return Initial.INSTANCE;
            }
        }

        public static ReadyStatus notDownloaded() {
            return NotDownloaded.INSTANCE;
        }

        public static ReadyStatus success() {
            return Ready.INSTANCE;
        }

        public static ReadyStatus failure() {
            return Failed.INSTANCE;
        }
    }
}
