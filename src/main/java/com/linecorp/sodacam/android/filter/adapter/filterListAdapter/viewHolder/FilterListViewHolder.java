/*
 * Binds one filter entry to a data-bound list cell. update() runs on each bind of a recycled
 * holder: it sets the name and thumbnail, reattaches click handlers that capture the current
 * model, then sets selection styling, the favorite mark, the download status, the new mark and the
 * spacing. The setters assign both the shown and the hidden state of their views, so recycled
 * cells do not keep the previous item's marks. Selection is read from the FilterListModeInterface,
 * and clicks are passed on to the adapter's Listener. The constructor must create the binding
 * before initSize(), which reads views from it.
 */
package com.linecorp.sodacam.android.filter.adapter.filterListAdapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.linecorp.sodacam.android.SodaApplication;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.FilterListAdapter;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.FilterListModeInterface;
import com.linecorp.sodacam.android.filter.adapter.filterListAdapter.model.SodaFilterListModel;
import com.linecorp.sodacam.android.filter.model.LutFilterResType;
import com.snowcorp.sodacn.android.R;

import unnamed.FilterListItemBinding;
import unnamed.ReadyStatus;

public class FilterListViewHolder extends AbstractViewHolder {
    private FilterListItemBinding filterListViewBinding;
    /**
     * Loaded once per holder and reused for each long press that marks an item as favorite.
     */
    private final Animation favoriteAnimation;
    private FilterListModeInterface filterListModeInterface;
    private FilterListAdapter.Listener listener;
    /**
     * Sets the cell width and the thumbnail height to the same size; both views must have margin
     * layout params, or the casts throw.
     */
    private void initSize(int size) {
        ViewGroup.LayoutParams params = filterListViewBinding.itemLayout.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) params).width = size;
        filterListViewBinding.itemLayout.setLayoutParams(params);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) filterListViewBinding.thumbnailLayout.getLayoutParams();
        layoutParams.height = size;
        filterListViewBinding.thumbnailLayout.setLayoutParams(layoutParams);
    }

    public FilterListViewHolder(int size, View itemView, FilterListModeInterface filterListModeInterface, FilterListAdapter.Listener listener) {
        super(itemView);
        // The binding must exist before initSize() and every setter below, since they all read
        // views from it.
        this.filterListViewBinding = DataBindingUtil.bind(itemView);
        this.filterListModeInterface = filterListModeInterface;
        this.listener = listener;
        initSize(size);
        favoriteAnimation = AnimationUtils.loadAnimation(
                SodaApplication.getAppContext(),
                R.anim.filter_favorite_blink
        );

    }

    private boolean isCurrentSelectedItem(SodaFilterListModel item) {

        // Compares the selected model's getId(), taken from its item info, with this item's LUT
        // model id, and also compares the list type, so a filter shown in both Favorite and Filter
        // rows is highlighted only in the selected row's list.
        return filterListModeInterface.getSelectedSodaFilterModel().getId() == item.lutFilterModel.getId()
            && filterListModeInterface.getSelectedSodaFilterModel().sodaFilterListModelType == item.sodaFilterListModelType;
    }

    private void setFavoriteMark(SodaFilterListModel sodaFilterListModel) {
        // Favorite rows always show the mark; other rows show it only when the item is flagged as
        // favorite.
        if (sodaFilterListModel.sodaFilterListModelType == SodaFilterListModel.SodaFilterListModelType.Favorite
                || sodaFilterListModel.isFavorite) {
            filterListViewBinding.favoriteLayout.setVisibility(View.VISIBLE);
            filterListViewBinding.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            filterListViewBinding.favoriteLayout.setVisibility(View.GONE);
            filterListViewBinding.favoriteIcon.setVisibility(View.GONE);
        }
    }

    private void setNewMark(SodaFilterListModel sodaFilterListModel) {
        if(sodaFilterListModel.hasNewMark()) {
            filterListViewBinding.newMark.setVisibility(View.VISIBLE);
        } else {
            filterListViewBinding.newMark.setVisibility(View.GONE);
        }
    }

    private void setThumbnail(SodaFilterListModel sodaFilterListModel, FilterListAdapter.ColorTheme colorTheme) {
        // The WHITE theme uses the black-theme fallback image; other themes use the default one.
        int invalidImage;
        if (colorTheme == FilterListAdapter.ColorTheme.WHITE) {
            invalidImage = R.drawable.invalid_name_black_theme;
        } else {
            invalidImage = R.drawable.invalid_name;
        }

        // Sources are tried in order: drawable, resource id, valid URL, then the fallback image.
        // For example, an item with both a resource id and a URL loads the resource and never the
        // URL.
        if (sodaFilterListModel.filterItemInfo.getThumbnailDrawable() != null) {
            Glide.with(SodaApplication.getAppContext())
                    .load(sodaFilterListModel.filterItemInfo.getThumbnailDrawable())
                    .apply(new RequestOptions().centerCrop())
                    .into(filterListViewBinding.thumbnailImage);
        } else if (sodaFilterListModel.filterItemInfo.getThumbnailResourceId() != 0) {
            Glide.with(SodaApplication.getAppContext())
                    .load(sodaFilterListModel.filterItemInfo.getThumbnailResourceId())
                    .apply(new RequestOptions().centerCrop())
                    .into(filterListViewBinding.thumbnailImage);
        } else if (URLUtil.isValidUrl(sodaFilterListModel.filterItemInfo.getThumbnailUrl())) {
            // Only remote loads get placeholder and error images, since the image may arrive late
            // or fail to load.
            Glide.with(SodaApplication.getAppContext())
                    .load(sodaFilterListModel.filterItemInfo.getThumbnailUrl())
                    .apply((new RequestOptions().centerCrop())
                            .placeholder(invalidImage)
                            .error(invalidImage))
                    .into(filterListViewBinding.thumbnailImage);
        } else {
            Glide.with(SodaApplication.getAppContext())
                    .load(invalidImage)
                    .into(filterListViewBinding.thumbnailImage);
        }
    }

    private void setReadyStatus(SodaFilterListModel sodaFilterListModel) {
        // Failed is tested first, so it takes precedence over needsDownload; downloading is tested
        // only after needsDownload.
        if (sodaFilterListModel.isFailedStatus()) {
            filterListViewBinding.statusLayout.setVisibility(View.VISIBLE);
            filterListViewBinding.downloadProgress.setVisibility(View.GONE);
            filterListViewBinding.downloadIcon.setVisibility(View.GONE);
            filterListViewBinding.failedIcon.setVisibility(View.VISIBLE);
        } else if (sodaFilterListModel.getReadyStatus().needsDownload()) {
            filterListViewBinding.statusLayout.setVisibility(View.VISIBLE);
            filterListViewBinding.downloadIcon.setVisibility(View.VISIBLE);
            filterListViewBinding.downloadProgress.setVisibility(View.GONE);
            filterListViewBinding.failedIcon.setVisibility(View.GONE);
        } else if (sodaFilterListModel.isDownloadingStatus()) {
            filterListViewBinding.statusLayout.setVisibility(View.VISIBLE);
            filterListViewBinding.downloadProgress.setVisibility(View.VISIBLE);
            filterListViewBinding.downloadIcon.setVisibility(View.GONE);
            filterListViewBinding.failedIcon.setVisibility(View.GONE);
        } else {
            filterListViewBinding.statusLayout.setVisibility(View.GONE);
            filterListViewBinding.downloadIcon.setVisibility(View.GONE);
            filterListViewBinding.downloadProgress.setVisibility(View.GONE);
            filterListViewBinding.failedIcon.setVisibility(View.GONE);
        }
    }

    private void setViewPropertyBySelectedState(SodaFilterListModel sodaFilterListModel, FilterListAdapter.ColorTheme colorTheme) {
        // A selected item that is usable shows the selected icon with TextMin3. A selected item
        // that is not yet usable, for example one still downloading, is styled like an unselected
        // item.
        if (isCurrentSelectedItem(sodaFilterListModel)) {
            // 1.这个item是当前选中item
            if (sodaFilterListModel.getReadyStatus() instanceof ReadyStatus.Usable) {
                filterListViewBinding.selectedIcon.setVisibility(View.VISIBLE);
                // The original filter gets its own selected icon; all other filters get the
                // control bar icon.
                if (sodaFilterListModel.lutFilterModel.getLutFilterResType() == LutFilterResType.FILTER_TYPE_OR_FILTER) {
                    filterListViewBinding.selectedIcon.setImageResource(R.drawable.fileter_original_icon);
                } else {
                    filterListViewBinding.selectedIcon.setImageResource(R.drawable.fileter_controlbar_icon);
                }
                filterListViewBinding.filterName.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMin3);
            } else {
                // The GRAY theme uses TextMin1; other themes use TextMin2.
                if (colorTheme == FilterListAdapter.ColorTheme.GRAY) {
                    filterListViewBinding.filterName.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMin1);
                } else {
                    filterListViewBinding.filterName.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMin2);
                }
                filterListViewBinding.filterName.setVisibility(View.VISIBLE);
                filterListViewBinding.selectedIcon.setVisibility(View.GONE);
            }
        } else {
            // 1.这个item也不是当前选中item
            if (colorTheme == FilterListAdapter.ColorTheme.GRAY) {
                filterListViewBinding.filterName.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMin1);
            } else {
                filterListViewBinding.filterName.setTextAppearance(SodaApplication.getAppContext(), R.style.TextMin2);
            }
            filterListViewBinding.filterName.setVisibility(View.VISIBLE);
            filterListViewBinding.selectedIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(SodaFilterListModel sodaFilterListModel, int position, boolean isLastItem, FilterListAdapter.ColorTheme colorTheme) {
        filterListViewBinding.filterName.setText(sodaFilterListModel.filterItemInfo.getIconName());
        setThumbnail(sodaFilterListModel, colorTheme);
        // Handlers are reattached on each bind so they capture the model now shown, not one from
        // an earlier bind of this recycled holder.
        filterListViewBinding.itemLayout.setOnClickListener((View view) -> {
            listener.onClickFilter(sodaFilterListModel);
        });
        filterListViewBinding.itemLayout.setOnLongClickListener((View view) -> {
            // && binds before ||, so a long press is handled when the item is a ready non-original
            // filter, or when it is already a favorite.
            if (sodaFilterListModel.lutFilterModel.getLutFilterResType() != LutFilterResType.FILTER_TYPE_OR_FILTER
                    && sodaFilterListModel.getReadyStatus() == ReadyStatus.ready()
                    || sodaFilterListModel.isFavorite) {
                // Only adding a favorite shows the mark at once and blinks the icon before the
                // listener is called.
                if (!sodaFilterListModel.isFavorite) {
                    filterListViewBinding.favoriteLayout.setVisibility(View.VISIBLE);
                    filterListViewBinding.favoriteIcon.startAnimation(favoriteAnimation);
                }
                listener.onLongClickFilter(sodaFilterListModel);
                return true;
            } else {
                // Returning false leaves the long press unconsumed, so it has no effect on
                // original or not-ready items that are not favorites.
                return false;
            }
        });
        // These four setters touch separate views, so their order does not change the result.
        setViewPropertyBySelectedState(sodaFilterListModel, colorTheme);
        setFavoriteMark(sodaFilterListModel);

        setReadyStatus(sodaFilterListModel);

        setNewMark(sodaFilterListModel);

        // Extra leading space marks the start of a group in the Filter list and always appears
        // before the first cell. For example, a Favorite row at position 0 gets it, but one at
        // position 3 does not.
        if ((sodaFilterListModel.sodaFilterListModelType == SodaFilterListModel.SodaFilterListModelType.Filter
                && sodaFilterListModel.filterItemInfo.isStartOfGroup()) || position == 0) {
            filterListViewBinding.groupStartSpace.setVisibility(View.VISIBLE);
        } else {
            filterListViewBinding.groupStartSpace.setVisibility(View.GONE);
        }

        // Trailing space is shown only after the last cell.
        if (isLastItem) {
            filterListViewBinding.lastItemSpace.setVisibility(View.VISIBLE);
        } else {
            filterListViewBinding.lastItemSpace.setVisibility(View.GONE);
        }
    }
}
