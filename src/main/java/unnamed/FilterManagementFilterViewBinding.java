/*
 * Holds the four views of a filter-management row as final fields, filled by subclasses from their
 * inflated layouts.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a filter row of the filter management list.
 */
public abstract class FilterManagementFilterViewBinding extends ViewDataBinding {
    public final ImageView favoriteImageView;
    public final ImageView filterImageView;
    public final TextView filterNameTextView;
    public final RelativeLayout rootLayout;

    /**
     * favoriteImageView and filterImageView are both ImageView, so swapping their arguments
     * compiles yet binds each field to the other view.
     */
    protected FilterManagementFilterViewBinding(Object bindingComponent, View root, int localFieldCount, ImageView favoriteImageView, ImageView filterImageView, TextView filterNameTextView, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.favoriteImageView = favoriteImageView;
        this.filterImageView = filterImageView;
        this.filterNameTextView = filterNameTextView;
        this.rootLayout = rootLayout;
    }
}
