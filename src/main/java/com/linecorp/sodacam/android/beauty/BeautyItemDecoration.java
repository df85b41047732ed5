/*
 * Draws a divider in front of list items whose view type is the front divider type: getItemOffsets
 * reserves a 17dp gap on their left and onDrawOver paints the list_divider drawable into it across
 * the list's padded height. Both read the type through the current adapter, so with no adapter the
 * list gets default offsets and no divider.
 */
package com.linecorp.sodacam.android.beauty;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.SodaApplication;
import com.snowcorp.sodacn.android.R;

import org.jetbrains.annotations.NotNull;

import unnamed.DensityUtils;

public final class BeautyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Loaded once per decoration through the application context, which needs
     * SodaApplication.onCreate to have run first.
     */
    private final Drawable drawable = SodaApplication.getAppContext().getResources().getDrawable(R.drawable.list_divider);

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemViewType(pos) != BeautyListAdapter.VIEW_TYPE_FRONT_DIVIDER) {
            // The base method leaves the rect at zero, so other items get no extra spacing.
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            outRect.left = DensityUtils.dpToPx(17.0f);
        }
    }

    @Override
    public void onDrawOver(@NotNull Canvas c, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        // Drawn after the children, so the divider sits on top of them.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.Adapter listAdapter = parent.getAdapter();
            if (listAdapter != null && listAdapter.getItemViewType(parent.getChildAdapterPosition(child)) == BeautyListAdapter.VIEW_TYPE_FRONT_DIVIDER) {
                int left = child.getLeft();
                int drawableWidth = this.drawable.getIntrinsicWidth();
                // For example, a child at 100px with a 2px drawable gets bounds 98 to 100, the
                // right end of the 17dp gap.
                int drawLeft = left - drawableWidth;
                // the divider ends at the child's left edge
                this.drawable.setBounds(drawLeft, top, drawLeft + drawableWidth, bottom);
                this.drawable.draw(c);
            }
        }
    }
}
