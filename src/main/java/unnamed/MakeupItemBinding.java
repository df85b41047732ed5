/*
 * Binds a makeup item layout that has no variables or expressions, so it only maps views and
 * tracks whether a rebind is pending. The public constructor first has mapBindings collect the
 * root and the 13 id'd views into one array. The private constructor then hands those views to the
 * LottieLayoutBinding superclass, tags the root and marks itself dirty. The dirty flag is read and
 * written under the object's own lock: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.snowcorp.sodacn.android.R;

public class MakeupItemBinding extends LottieLayoutBinding {

    /**
     * Maps each view's resource id to its slot in the bindings array; slot 0 holds the root, so
     * the ids fill slots 1 to 13.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.make_up_group_divider_front, 1);
        sViewsWithIds.put(R.id.make_up_item_main, 2);
        sViewsWithIds.put(R.id.make_up_item_view, 3);
        sViewsWithIds.put(R.id.make_up_image_view, 4);
        sViewsWithIds.put(R.id.make_up_checked, 5);
        sViewsWithIds.put(R.id.status_shadow, 6);
        sViewsWithIds.put(R.id.downloading_icon, 7);
        sViewsWithIds.put(R.id.download_failed_icon, 8);
        sViewsWithIds.put(R.id.makeup_download_view, 9);
        sViewsWithIds.put(R.id.makeup_item_new_mark, 10);
        sViewsWithIds.put(R.id.make_up_text_view, 11);
        sViewsWithIds.put(R.id.makeup_default_item, 12);
        sViewsWithIds.put(R.id.makeup_group_divider_back, 13);
    }

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until executeBindings() clears it.
     */
    private long mDirtyFlags = -1;

    public MakeupItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        // 14 is the root slot plus the 13 id'd views, and null passes no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private MakeupItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Each cast reads the slot that sViewsWithIds gave that view, for example slot 8 is
        // download_failed_icon as an ImageView; if the layout changes a view's type, the cast
        // throws ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (LottieAnimationView) bindings[7],
                (ImageView) bindings[5], (View) bindings[1], (ImageView) bindings[4], (FrameLayout) bindings[2],
                (LinearLayout) bindings[3], (TextView) bindings[11], (ImageView) bindings[12],
                (ImageView) bindings[9], (View) bindings[13], (ImageView) bindings[10], (View) bindings[6]);
        // Slot 0 is the root RelativeLayout, whose layout tag is cleared once mapping no longer
        // needs it.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Runs last, after every field is assigned, since a rebind may follow.
        invalidateAll();
    }

    // Marks every binding dirty and requests a rebind.
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // Whether any binding is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Clears the pending flags; there are no expressions to evaluate.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    private final RelativeLayout mboundView0;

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
