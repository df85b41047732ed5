package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the share sheet from reaching the pager below it.
 */
class ShareTouchListener implements View.OnTouchListener {
    final GalleryViewFragment fragment;

    ShareTouchListener(GalleryViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
