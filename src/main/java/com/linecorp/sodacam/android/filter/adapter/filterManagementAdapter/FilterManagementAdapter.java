/*
 * Turns a list of FilterManagementItem rows into views and reports the user's taps and long
 * presses to a Listener. Each row's view type picks its layout. Only filter-layout rows that carry
 * a model are filled in with a thumbnail, a name and a favourite check. The adapter works on the
 * list it was given rather than a copy, so onItemMove reorders the caller's list in place.
 * FilterManagementDragDropHelperCallback reads each holder's bound row through
 * ItemViewHolder.getItem, so bind must set that row before anything else.
 */
package com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.item.FilterManagementItem;
import com.linecorp.sodacam.android.filter.adapter.filterManagementAdapter.model.FoodFilterManagementModel;
import com.snowcorp.sodacn.android.R;

import java.util.Collections;
import java.util.List;

import unnamed.FilterManagementFilterViewBinding;

/**
 * The rows of the filter management screen. The check of a row makes a filter a favourite or
 * stops it being one; a favourite row is dragged by a long press.
 */
public class FilterManagementAdapter extends RecyclerView.Adapter<FilterManagementAdapter.ItemViewHolder> {

    /**
     * Implemented by the screen. The adapter only forwards events to it and never changes a model
     * itself.
     */
    public interface Listener {
        void onClickFavorite(FoodFilterManagementModel model, RecyclerView.ViewHolder viewHolder);

        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * This is the caller's own list. Swaps in onItemMove change the order the caller sees, and
     * setItems replaces the reference.
     */
    private List<FilterManagementItem> items;
    private final Listener listener;

    public FilterManagementAdapter(List<FilterManagementItem> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Takes the rows; the caller notifies.
     */
    public void setItems(List<FilterManagementItem> items) {
        // getItemCount reports the new size at once, so a notify should follow before the next
        // layout.
        this.items = items;
    }

    /**
     * Moves a favourite over another favourite; any other move is refused.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Both ends must be favourites. With a title at 0, favourites at 1 to 3 and the line at 4,
        // a move from 3 to 4 returns false and leaves the list as it was.
        if (items.get(fromPosition).getItemViewType() != FilterManagementItem.TYPE_FAVORITE
                || items.get(toPosition).getItemViewType() != FilterManagementItem.TYPE_FAVORITE) {
            return false;
        }
        // A swap equals a one-row move only when the two positions are neighbours.
        Collections.swap(items, fromPosition, toPosition);
        // Tells RecyclerView that a row moved, so it animates the move rather than redrawing the
        // whole list.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemViewType();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_FILTER and any unknown type fall to the default filter layout.
        int layoutId;
        switch (viewType) {
            case FilterManagementItem.TYPE_FAVORITE_TITLE:
                layoutId = R.layout.filter_management_favorite_title_view;
                break;
            case FilterManagementItem.TYPE_FAVORITE:
                layoutId = R.layout.filter_management_favorite_view;
                break;
            case FilterManagementItem.TYPE_DIVIDING_LINE:
                layoutId = R.layout.filter_management_dividing_line_view;
                break;
            case FilterManagementItem.TYPE_TITLE:
                layoutId = R.layout.filter_management_title_view;
                break;
            default:
                layoutId = R.layout.filter_management_filter_view;
                break;
        }
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ItemViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // The row is set before the early return, so title and line holders also report their own
        // row to the drag callback.
        holder.item = items.get(position);
        final FoodFilterManagementModel model = holder.item.getModel();
        // Title and line rows have a null model, and rows with another binding class get nothing
        // more bound.
        if (!(holder.binding instanceof FilterManagementFilterViewBinding) || model == null) {
            return;
        }
        FilterManagementFilterViewBinding binding = (FilterManagementFilterViewBinding) holder.binding;
        binding.filterImageView.setImageResource(model.filterType.getThumbnailResId());
        binding.filterNameTextView.setText(model.filterType.getIconName());
        binding.favoriteImageView.setImageResource(R.drawable.check_selector);
        // The selected state picks the checked or unchecked image of check_selector.
        binding.favoriteImageView.setSelected(model.isFavorite);
        // The holder goes along with the model so the listener can look up the row's current
        // position.
        binding.favoriteImageView.setOnClickListener(v -> listener.onClickFavorite(model, holder));
        if (holder.item.getItemViewType() == FilterManagementItem.TYPE_FAVORITE) {
            // Returning true consumes the long press, so no click follows it.
            binding.rootLayout.setOnLongClickListener(v -> {
                listener.onStartDrag(holder);
                return true;
            });
        } else {
            // Holders are recycled, so a holder last bound as a favourite would otherwise keep its
            // drag listener.
            binding.rootLayout.setOnLongClickListener(null);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept as the general binding type, and onBindViewHolder checks its class before casting
         * it.
         */
        final ViewDataBinding binding;
        /**
         * The row last bound.
         */
        FilterManagementItem item;

        public FilterManagementItem getItem() {
            return item;
        }

        ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
