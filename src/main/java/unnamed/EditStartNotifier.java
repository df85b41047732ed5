package unnamed;

import com.bumptech.glide.Glide;
import com.linecorp.sodacam.android.SodaApplication;

/**
 * Told when the viewer opens the editor, which needs the memory of a full-size photo: the
 * thumbnails held in memory are let go.
 */
enum EditStartNotifier {
    INSTANCE;

    void notifyEditStart() {
        Glide.get(SodaApplication.getAppContext()).clearMemory();
    }
}
