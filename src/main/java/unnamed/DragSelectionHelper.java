package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Selection by dragging over a grid after a long press. startDragSelection marks where it began;
 * while the finger moves, the listener gets the range between that item and the one under the
 * finger (on), and the items the range no longer covers (off). Lifting the finger ends it.
 */
public class DragSelectionHelper implements RecyclerView.OnItemTouchListener {

    public interface OnSelectListener {
        void onSelectChange(int firstIndex, int lastIndex, boolean on);

        void onSelectStarted(int position);

        void onSelectFinished(int position);
    }

    public static class SimpleSelectListener implements OnSelectListener {
        @Override
        public void onSelectChange(int firstIndex, int lastIndex, boolean on) {
        }

        @Override
        public void onSelectStarted(int position) {
        }

        @Override
        public void onSelectFinished(int position) {
        }
    }

    private OnSelectListener selectListener;
    private boolean active;
    private int startPosition = RecyclerView.NO_POSITION;
    private int lastPosition = RecyclerView.NO_POSITION;

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void startDragSelection(int position) {
        active = true;
        startPosition = position;
        lastPosition = position;
        if (selectListener != null) {
            selectListener.onSelectStarted(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!active) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                    updateRange(position);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                if (selectListener != null) {
                    selectListener.onSelectFinished(lastPosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The start item itself was toggled by the long press, so the range reported is the rest.
     */
    private void updateRange(int position) {
        if (selectListener == null) {
            lastPosition = position;
            return;
        }
        int oldFirst = Math.min(startPosition, lastPosition);
        int oldLast = Math.max(startPosition, lastPosition);
        int newFirst = Math.min(startPosition, position);
        int newLast = Math.max(startPosition, position);
        // items that left the range
        for (int i = oldFirst; i <= oldLast; i++) {
            if (i != startPosition && (i < newFirst || i > newLast)) {
                selectListener.onSelectChange(i, i, false);
            }
        }
        // items that joined it
        for (int i = newFirst; i <= newLast; i++) {
            if (i != startPosition && (i < oldFirst || i > oldLast)) {
                selectListener.onSelectChange(i, i, true);
            }
        }
        lastPosition = position;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
