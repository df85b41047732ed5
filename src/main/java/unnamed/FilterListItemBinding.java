/*
 * Exposes the views of a filter list item as final fields set once in the constructor, which a
 * subclass calls with each view of the inflated layout in parameter order.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Base binding for the filter list item; the views keep the names the list's view holder uses.
 * The inner main frame is taken and not kept.
 */
public abstract class FilterListItemBinding extends ViewDataBinding {
    public final ImageView failedIcon;
    public final LottieAnimationView downloadProgress;
    public final ImageView selectedIcon;
    public final ImageView downloadIcon;
    public final ImageView favoriteIcon;
    /**
     * An ImageView despite the name, taken from the filterFavoriteView argument.
     */
    public final ImageView favoriteLayout;
    /**
     * Holds the filterGroupDividerBack view, the divider after a group.
     */
    public final View lastItemSpace;
    /**
     * Holds the filterGroupDividerFront view, the divider before a group.
     */
    public final View groupStartSpace;
    public final ImageView thumbnailImage;
    public final FrameLayout thumbnailLayout;
    public final ImageView newMark;
    public final LinearLayout itemLayout;
    public final TextView filterName;
    /**
     * Holds the statusShadow ImageView.
     */
    public final ImageView statusLayout;

    /**
     * Arguments are matched by position and many share the type ImageView, so passing two of them
     * in swapped order still compiles but puts the wrong view in a field.
     */
    protected FilterListItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView downloadFailedIcon, LottieAnimationView downloadingIcon, ImageView filterCheckedView, ImageView filterDownloadView, ImageView filterFavoriteIcon, ImageView filterFavoriteView, View filterGroupDividerBack, View filterGroupDividerFront, ImageView filterImageView, FrameLayout filterItemBoxView, FrameLayout filterItemMain, ImageView filterItemNewMark, LinearLayout filterItemView, TextView filterTextView, ImageView statusShadow) {
        super(bindingComponent, root, localFieldCount);
        this.failedIcon = downloadFailedIcon;
        this.downloadProgress = downloadingIcon;
        this.selectedIcon = filterCheckedView;
        this.downloadIcon = filterDownloadView;
        this.favoriteIcon = filterFavoriteIcon;
        this.favoriteLayout = filterFavoriteView;
        this.lastItemSpace = filterGroupDividerBack;
        this.groupStartSpace = filterGroupDividerFront;
        this.thumbnailImage = filterImageView;
        this.thumbnailLayout = filterItemBoxView;
        this.newMark = filterItemNewMark;
        this.itemLayout = filterItemView;
        this.filterName = filterTextView;
        this.statusLayout = statusShadow;
    }
}
