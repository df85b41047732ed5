package unnamed;

/**
 * What a notice request brought back: the count of new notices and the latest app version, each
 * with a flag saying whether it came back.
 */
public class NoticeResult {
    public boolean hasNewCountResult;
    public NewCountResult newCountResult;
    public boolean hasAppInfoResult;
    public AppInfo appInfo;
    public Exception appInfoError;

    public static class NewCountResult {
        public int newCount;

        /**
         * Marks the new notices as seen. The app has no notice board, so nothing keeps them.
         */
        public void apply() {
        }
    }
}
