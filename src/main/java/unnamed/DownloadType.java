package unnamed;

/**
 * Kind of a queued content download; it picks the LiveData that hears of its completion.
 */
public abstract class DownloadType {

    private DownloadType() {
    }

    public static final class Style extends DownloadType {
        public static final Style INSTANCE = new Style();

        private Style() {
        }
    }

    public static final class Filter extends DownloadType {
        public static final Filter INSTANCE = new Filter();

        private Filter() {
        }
    }

    public static final class Makeup extends DownloadType {
        public static final Makeup INSTANCE = new Makeup();

        private Makeup() {
        }
    }
}
