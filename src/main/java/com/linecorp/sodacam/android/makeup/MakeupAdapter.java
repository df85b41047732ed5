/*
 * Shows a list of makeup items as thumbnail tiles in a RecyclerView and turns taps into download
 * or select callbacks. setItems supplies the list, onCreateViewHolder inflates one of two row
 * layouts chosen by bigSizeMode, and onBindViewHolder draws each tile from the item's origin, the
 * selection, its download state and the current colour theme. selectedItem and lastClickedItem are
 * matched to rows by id, not by reference. onItemClicked records the tap, calls the listener, then
 * redraws every row with notifyDataSetChanged.
 */
package com.linecorp.sodacam.android.makeup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.kuru.makeup.MakeupManager;
import com.snowcorp.sodacn.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.LoggerHolder;
import unnamed.ReadyStatus;

public class MakeupAdapter extends RecyclerView.Adapter {
    static {
        // Touches the shared logger so its holder is initialised with this class.
        Logger logger = LoggerHolder.DEFAULT;
    }

    /**
     * Chooses the fallback thumbnail and the unselected none-tile style; change it through
     * setColorTheme so that rows are redrawn.
     */
    private Theme colorTheme = Theme.GRAY;
    /**
     * Starts as a wrapper of the manager's original model; rows compare their id against it to
     * decide whether to show the check overlay.
     */
    private MakeupItem selectedItem = new MakeupItem(MakeupManager.INSTANCE.createOriginal());
    /**
     * Held by reference as passed to setItems; every position-based lookup and every click handler
     * reads this list.
     */
    private List<MakeupItem> items = new ArrayList<>();
    /**
     * Set on every non-null tap in onItemClicked, including taps that return before reaching the
     * listener, and reset together with selectedItem by setSelectedItem.
     */
    private MakeupItem lastClickedItem = new MakeupItem(MakeupManager.INSTANCE.createOriginal());
    private OnItemClickListener listener;
    /**
     * Fixed at construction; picks the layout inflated in onCreateViewHolder.
     */
    private boolean bigSizeMode;

    /**
     * True only for a non-null item whose id equals MAKE_UP_DEFAULT's id (3000); such an item is
     * drawn as the none tile instead of a thumbnail.
     */
    private boolean isDefaultItem(MakeupItem item) {
        return item != null && item.getId().longValue() == MakeupId.MAKE_UP_DEFAULT.getId();
    }

    public enum Theme {
        WHITE,
        GRAY
    }

    public interface OnItemClickListener {
        void onDownload(MakeupItem makeupDefinition);

        void onSelect(MakeupItem makeupDefinition);
    }

    /**
     * Caches a row's child views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    public class MakeupViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder.itemView: it holds the inner make_up_item_view, which applyNoneStyle
         * hides, not the root row passed to super.
         */
        private View itemView;
        private ImageView thumbnailView;
        private ImageView checkedView;
        private TextView nameView;
        private View dividerBackView;
        private View dividerFrontView;
        private View newMarkView;
        private ImageView defaultItemView;
        private View statusShadowView;
        private View downloadView;
        private View downloadingIconView;
        private View downloadFailedIconView;

        public MakeupViewHolder(View itemView) {
            super(itemView);
            // Both row layouts must provide every id looked up here, because onBindViewHolder uses
            // these views without null checks.
            this.itemView = itemView.findViewById(R.id.make_up_item_view);
            this.thumbnailView = itemView.findViewById(R.id.make_up_image_view);
            this.checkedView = itemView.findViewById(R.id.make_up_checked);
            this.nameView = itemView.findViewById(R.id.make_up_text_view);
            this.dividerBackView = itemView.findViewById(R.id.makeup_group_divider_back);
            this.dividerFrontView = itemView.findViewById(R.id.make_up_group_divider_front);
            this.newMarkView = itemView.findViewById(R.id.makeup_item_new_mark);
            this.statusShadowView = itemView.findViewById(R.id.status_shadow);
            this.downloadView = itemView.findViewById(R.id.makeup_download_view);
            this.downloadingIconView = itemView.findViewById(R.id.downloading_icon);
            this.defaultItemView = itemView.findViewById(R.id.makeup_default_item);
            this.downloadFailedIconView = itemView.findViewById(R.id.download_failed_icon);
        }
    }

    public MakeupAdapter(OnItemClickListener listener, boolean bigSizeMode) {
        this.listener = listener;
        this.bigSizeMode = bigSizeMode;
    }

    /**
     * Linear scan by id. Returns -1 when the argument or the current selection is null, and 0 when
     * no row has that id.
     */
    public int indexOfItem(MakeupItem makeupDefinition) {
        if (makeupDefinition == null || selectedItem == null) {
            return -1;
        }
        int i = 0;
        for (MakeupItem item : items) {
            if (item.getId().longValue() == makeupDefinition.getId().longValue()) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Sets the selection and the last-clicked item to the same object; rows only reflect it after
     * the next bind.
     */
    public void setSelectedItem(MakeupItem selectedItem) {
        this.selectedItem = selectedItem;
        this.lastClickedItem = selectedItem;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MakeupItem getLastClickedItem() {
        return lastClickedItem;
    }

    public MakeupItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Same scan as indexOfItem, run against the current selection: -1 with no selection, 0 when
     * the selected id is not in the list.
     */
    public int getSelectedItemPosition() {
        if (selectedItem == null) {
            return -1;
        }
        int i = 0;
        for (MakeupItem item : items) {
            if (item.getId().longValue() == selectedItem.getId().longValue()) {
                return i;
            }
            i++;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MakeupViewHolder instances.
        MakeupViewHolder viewHolder = (MakeupViewHolder) holder;
        MakeupItem item = items.get(position);

        if (item != null) {
            // The handlers look up the item by the bound position at tap time, so they read
            // whatever list is set at that moment.
            viewHolder.itemView.setOnClickListener(v -> onItemClicked(items.get(position)));
            viewHolder.defaultItemView.setOnClickListener(v -> onItemClicked(items.get(position)));

            // Rows are recycled and applyNoneStyle hides itemView and shows defaultItemView, so
            // every bind restores the normal tile first.
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.defaultItemView.setVisibility(View.GONE);

            // Fallback shown while loading, on a load error and when there is no thumbnail source;
            // the WHITE theme uses the black-theme variant.
            int defaultIcon = R.drawable.invalid_name;
            if (colorTheme == Theme.WHITE) {
                defaultIcon = R.drawable.invalid_name_black_theme;
            }
            // Thumbnail source by case: originals load their bundled drawable (or become the none
            // tile if they are the default item), downloaded items load a valid thumbnail URL, and
            // anything else shows only the fallback icon.
            if (item.isOriginal()) {
                if (isDefaultItem(item)) {
                    applyNoneStyle(viewHolder, false);
                } else {
                    Glide.with(SodaApplication.getAppContext())
                            .load(Integer.valueOf(item.type.getDrawableRes()))
                            .apply(RequestOptions.placeholderOf(defaultIcon))
                            .apply(RequestOptions.errorOf(defaultIcon))
                            .apply(new RequestOptions().centerCrop())
                            .into(viewHolder.thumbnailView);
                }
            } else if (URLUtil.isValidUrl(item.getThumbnailUrl())) {
                Glide.with(SodaApplication.getAppContext())
                        .load(item.getThumbnailUrl())
                        .apply(RequestOptions.placeholderOf(defaultIcon))
                        .apply(RequestOptions.errorOf(defaultIcon))
                        .apply(new RequestOptions().centerCrop())
                        .into(viewHolder.thumbnailView);
            } else {
                Glide.with(SodaApplication.getAppContext())
                        .load(Integer.valueOf(defaultIcon))
                        .apply(new RequestOptions().centerCrop())
                        .into(viewHolder.thumbnailView);
            }

            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(item.getName());
            viewHolder.nameView.setBackgroundColor(item.getColor());
            viewHolder.nameView.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMin2);

            // Selected means the same id as selectedItem. The default item gets the pressed none
            // style; any other item gets an overlay in its own colour at 87% of that colour's
            // alpha, e.g. alpha 255 becomes round(221.85) = 222.
            if ((selectedItem != null && selectedItem.getId().longValue() == item.getId().longValue())) {
                if (isDefaultItem(item)) {
                    viewHolder.checkedView.setVisibility(View.GONE);
                    applyNoneStyle(viewHolder, true);
                } else {
                    viewHolder.checkedView.setVisibility(View.VISIBLE);
                    int color = item.getColor();
                    int alpha = Math.round(Color.alpha(color) * 0.87f);
                    viewHolder.checkedView.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                }
            } else {
                viewHolder.checkedView.setVisibility(View.GONE);
            }

            // Group dividers: the default item shows both, the last row shows only the back one,
            // and every other row shows none.
            if (isDefaultItem(item)) {
                viewHolder.dividerBackView.setVisibility(View.VISIBLE);
                viewHolder.dividerFrontView.setVisibility(View.VISIBLE);
            } else if (items.size() - 1 == position) {
                viewHolder.dividerBackView.setVisibility(View.VISIBLE);
                viewHolder.dividerFrontView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerBackView.setVisibility(View.GONE);
                viewHolder.dividerFrontView.setVisibility(View.GONE);
            }

            if (item.needsDownload()) {
                viewHolder.downloadView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadView.setVisibility(View.GONE);
            }

            // && binds tighter than ||, so this reads isDownloading() or (locked and not
            // auto-download). Each branch sets all four status views, so the order of these checks
            // decides which case wins.
            if (item.isDownloading() || item.isLocked() && !item.isAutoDownload()) {
                viewHolder.statusShadowView.setVisibility(View.VISIBLE);
                viewHolder.downloadView.setVisibility(View.VISIBLE);
                viewHolder.downloadingIconView.setVisibility(View.GONE);
                viewHolder.downloadFailedIconView.setVisibility(View.GONE);
            } else if (item.getState() == ReadyStatus.downloading()) {
                viewHolder.statusShadowView.setVisibility(View.VISIBLE);
                viewHolder.downloadingIconView.setVisibility(View.VISIBLE);
                viewHolder.downloadView.setVisibility(View.GONE);
                viewHolder.downloadFailedIconView.setVisibility(View.GONE);
            } else if (item.getState() == ReadyStatus.failed()) {
                viewHolder.statusShadowView.setVisibility(View.VISIBLE);
                viewHolder.downloadingIconView.setVisibility(View.GONE);
                viewHolder.downloadView.setVisibility(View.GONE);
                viewHolder.downloadFailedIconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusShadowView.setVisibility(View.GONE);
                viewHolder.downloadView.setVisibility(View.GONE);
                viewHolder.downloadingIconView.setVisibility(View.GONE);
                viewHolder.downloadFailedIconView.setVisibility(View.GONE);
            }

            // Follows MakeupItem.isNew, which is false when the item has no response data or no
            // download state.
            if (item.isNew()) {
                viewHolder.newMarkView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newMarkView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        // Picks the large or the normal row layout by bigSizeMode; both are wrapped by the same
        // holder type.
        if (bigSizeMode) {
            v = inflater.inflate(R.layout.makeup_list_view_for_big_size, parent, false);
            return new MakeupViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.makeup_list_view, parent, false);
            return new MakeupViewHolder(v);
        }
    }

    /**
     * Direct list access; an out-of-range position throws from the list.
     */
    public MakeupItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Keeps the given list itself and does not notify, so the caller must trigger a refresh.
     */
    public void setItems(List<MakeupItem> items) {
        this.items = items;
    }

    /**
     * Null taps are ignored. Otherwise the tap is recorded, and the method returns when
     * isDownloaded() is true; with a listener set, items that are not ready go to onDownload and
     * ready ones (every original is ready) go to onSelect, then all rows are redrawn. Without a
     * listener only lastClickedItem changes.
     */
    public void onItemClicked(MakeupItem item) {
        if (item == null) {
            return;
        }
        lastClickedItem = item;
        if (item.isDownloaded()) {
            return;
        }
        if (listener != null) {
            if (!item.isReady()) {
                listener.onDownload(item);
                notifyDataSetChanged();
            } else {
                listener.onSelect(item);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Redraws all rows because the fallback icon and the unselected none-tile style both depend on
     * the theme.
     */
    public void setColorTheme(Theme colorTheme) {
        this.colorTheme = colorTheme;
        notifyDataSetChanged();
    }

    /**
     * Returns the first item with this id, or null when none matches.
     */
    public MakeupItem findItemById(long id) {
        for (MakeupItem item : items) {
            if (item.getId().longValue() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Swaps the tile for the none view by hiding the image and the name and showing
     * defaultItemView. isPressed applies the selected style whatever the theme; otherwise WHITE
     * and GRAY each have their own icon and background colour.
     */
    private void applyNoneStyle(MakeupViewHolder holder, boolean isPressed) {
        holder.itemView.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.GONE);
        holder.defaultItemView.setVisibility(View.VISIBLE);
        if (isPressed) {
            holder.defaultItemView.setImageResource(R.drawable.style_none_w);
            holder.defaultItemView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.style_default_color_selected_34));
        } else if (colorTheme == Theme.WHITE) {
            holder.defaultItemView.setImageResource(R.drawable.style_none_w_916);
            holder.defaultItemView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.style_default_color_916));
        } else {
            holder.defaultItemView.setImageResource(R.drawable.style_none_g);
            holder.defaultItemView.setBackgroundColor(ContextCompat.getColor(SodaApplication.getAppContext(), R.color.style_default_color_34));
        }
    }
}
