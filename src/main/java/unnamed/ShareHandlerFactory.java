/*
 * Picks a share handler from an AppType's enum ordinal. 0 gives ShareHandlerNone, 2 and 3 give
 * ShareHandlerSecondary, 16 and 17 give ShareHandlerAlt, and any other gives ShareHandlerDefault.
 * Reordering AppType's constants changes this mapping, and each call creates a new handler.
 */
package unnamed;

import com.linecorp.sodacam.android.share.type.AppType;

public class ShareHandlerFactory extends SharedDefaults {

    public ShareHandler createShareHandler(AppType type) {
        int ordinal = type.ordinal();
        switch (ordinal) {
            case 0:
                return new ShareHandlerNone();
            case 2:
            case 3:
                return new ShareHandlerSecondary();
            case 16:
            case 17:
                return new ShareHandlerAlt();
            default:
                return new ShareHandlerDefault();
        }
    }
}
