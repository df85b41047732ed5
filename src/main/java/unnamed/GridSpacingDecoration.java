package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid, none on the outer edges. With a header, position 0 is the
 * full-width header and gets no gap.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean hasHeader;

    public GridSpacingDecoration(int spanCount, int spacing, boolean hasHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || (hasHeader && position == 0)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int index = hasHeader ? position - 1 : position;
        int column = index % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = index >= spanCount ? spacing : 0;
        outRect.bottom = 0;
    }
}
