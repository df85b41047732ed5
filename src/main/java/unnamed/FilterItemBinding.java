/*
 * Data binding for the filter list item layout, whose layout declares no variables. A static table
 * maps each view id to a slot index, and the public constructor uses it with mapBindings to
 * collect the views into an array. The private constructor hands that array to the superclass in
 * its own order. The dirty flag only records whether the initial rebind has run, since
 * executeBindings has nothing to bind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.snowcorp.sodacn.android.R;

public class FilterItemBinding extends FilterListItemBinding {
    /**
     * Slot 0 is the root layout, which mapBindings fills without an entry here, so the ids take
     * slots 1 to 15.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts at -1, with every bit set, so the binding counts as pending until executeBindings
     * clears it.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    static {
        VIEW_IDS.put(R.id.filter_group_divider_front, 1);
        VIEW_IDS.put(R.id.filter_item_main, 2);
        VIEW_IDS.put(R.id.filter_item_view, 3);
        VIEW_IDS.put(R.id.filter_item_box_view, 4);
        VIEW_IDS.put(R.id.filter_image_view, 5);
        VIEW_IDS.put(R.id.filter_favorite_view, 6);
        VIEW_IDS.put(R.id.filter_checked_view, 7);
        VIEW_IDS.put(R.id.filter_favorite_icon, 8);
        VIEW_IDS.put(R.id.status_shadow, 9);
        VIEW_IDS.put(R.id.downloading_icon, 10);
        VIEW_IDS.put(R.id.download_failed_icon, 11);
        VIEW_IDS.put(R.id.filter_download_view, 12);
        VIEW_IDS.put(R.id.filter_item_new_mark, 13);
        VIEW_IDS.put(R.id.filter_text_view, 14);
        VIEW_IDS.put(R.id.filter_group_divider_back, 15);
    }

    public FilterItemBinding(DataBindingComponent bindingComponent, View view) {
        // 16 slots: the root in slot 0 plus the 15 ids in the table.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, null, VIEW_IDS));
    }

    private FilterItemBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // The superclass expects its views in a different order from the table, so each slot index
        // must match the id it was given above; for example, slot 11 is the download-failed icon.
        super(bindingComponent, view, 0, (ImageView) views[11], (LottieAnimationView) views[10], (ImageView) views[7], (ImageView) views[12], (ImageView) views[8], (ImageView) views[6], (View) views[15], (View) views[1], (ImageView) views[5], (FrameLayout) views[4], (FrameLayout) views[2], (ImageView) views[13], (LinearLayout) views[3], (TextView) views[14], (ImageView) views[9]);
        this.rootLayout = (RelativeLayout) views[0];
        // Clears the tag the layout put on the root view.
        this.rootLayout.setTag(null);
        // Stores this binding on the view under the data binding tag, so later lookups on that
        // view return this instance.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the flag to 1 and schedules a rebind, which leads to executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to apply, so clearing the flag is the whole
            // binding step.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    // No observable field is bound, so no change needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
