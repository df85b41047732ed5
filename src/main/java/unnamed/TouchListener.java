package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the render view's touches into the stroke events of a BeautyTouchState. It consumes every
 * event, so nothing else sees a touch while it is installed. Only the first pointer is followed.
 */
public class TouchListener implements View.OnTouchListener {
    final BeautyTouchState state;

    public TouchListener(BeautyTouchState state) {
        this.state = state;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state.getTouchDown().setValue(event);
                break;
            case MotionEvent.ACTION_MOVE:
                state.getTouchMove().setValue(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                state.getTouchUp().setValue(event.getActionMasked());
                break;
        }
        return true;
    }
}
