/*
 * Tells RecyclerView's ItemTouchHelper which filter management rows may move, then forwards moves,
 * swipes and drag-state changes to a Listener. Every decision reads the row a holder last bound,
 * taken from FilterManagementAdapter.ItemViewHolder, so this callback works only with that
 * adapter's holders. Rows other than favourites get no movement flags, and a drop is accepted only
 * onto another favourite.
 */
package com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.dragAndDrop;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.FilterManagementAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.item.FilterManagementItem;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.model.FoodFilterManagementModel;

/**
 * Lets the favourite rows be dragged up and down and swiped away; drags start from the adapter's
 * long press. Every other row stays where it is.
 */
public class FilterManagementDragDropHelperCallback extends ItemTouchHelper.Callback {

    public interface Listener {
        void onItemDismiss(RecyclerView.ViewHolder viewHolder, FoodFilterManagementModel model);

        boolean onItemMove(int fromPosition, int toPosition, FoodFilterManagementModel from, FoodFilterManagementModel to);

        void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

        void clearView(RecyclerView.ViewHolder viewHolder);
    }

    private final Listener listener;

    public FilterManagementDragDropHelperCallback(Listener listener) {
        this.listener = listener;
    }

    /**
     * Any holder not made by FilterManagementAdapter throws a ClassCastException here.
     */
    private static FilterManagementItem itemOf(RecyclerView.ViewHolder viewHolder) {
        return ((FilterManagementAdapter.ItemViewHolder) viewHolder).getItem();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Automatic long-press dragging is off, so a drag begins only when
        // ItemTouchHelper.startDrag is called.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags mean title, line and filter rows can be neither dragged nor swiped.
        if (itemOf(viewHolder).getItemViewType() != FilterManagementItem.TYPE_FAVORITE) {
            return 0;
        }
        // Favourites are dragged vertically and swiped in both horizontal directions.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    /**
     * Only a favourite dropped on another favourite moves.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        FilterManagementItem from = itemOf(viewHolder);
        FilterManagementItem to = itemOf(target);
        // Only the target needs checking, because a holder without a favourite row gets no drag
        // flags.
        if (to.getItemViewType() != FilterManagementItem.TYPE_FAVORITE) {
            return false;
        }
        // Returning true tells ItemTouchHelper the move happened, so it goes on tracking the drag
        // from the new place.
        return listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition(), from.getModel(), to.getModel());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored, so both directions dismiss the row the same way.
        listener.onItemDismiss(viewHolder, itemOf(viewHolder).getModel());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // super runs first so ItemTouchHelper's default handling comes before the listener sees
        // the drag or idle state.
        super.onSelectedChanged(viewHolder, actionState);
        listener.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets ItemTouchHelper's own view changes before the listener restores the row's
        // look.
        super.clearView(recyclerView, viewHolder);
        listener.clearView(viewHolder);
    }
}
