/*
 * Each MotionEvent of a view goes to onTouch, which keeps the down point and a once-per-gesture
 * flag between calls. ACTION_DOWN must come first, or the distances are measured from a stale
 * point. The return value turns true once the swipe is reported and stays true until the next
 * down.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a downward swipe: a drag that goes down further than SWIPE_DISTANCE_DP and more down than
 * sideways. It is reported once per gesture.
 */
public class TouchHandler {
    static final float SWIPE_DISTANCE_DP = 80.0f;

    public interface OnVerticalSwipeListener {
        void onSwipeDown();
    }

    private OnVerticalSwipeListener listener;
    private float downX;
    private float downY;
    private boolean reported;

    public void setListener(OnVerticalSwipeListener listener) {
        this.listener = listener;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                reported = false;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Worked example, if dpToPx gives 240 px: dy = 300 with dx = 100 passes, since 300
                // > 200. With dx = 160 it fails, since 300 is not above 320. A second pointer on
                // screen blocks the report.
                if (!reported && event.getPointerCount() == 1 && dy > DensityUtils.dpToPx(SWIPE_DISTANCE_DP) && dy > Math.abs(dx) * 2) {
                    reported = true;
                    if (listener != null) {
                        listener.onSwipeDown();
                    }
                }
                break;
            default:
                break;
        }
        return reported;
    }
}
