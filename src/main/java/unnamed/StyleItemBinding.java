package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.snowcorp.sodacn.android.R;

public class StyleItemBinding
    extends StyleListItemBinding
{
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is the root, so indexes
     * run 1 to 12.
     */
    private static final SparseIntArray VIEW_INDEXES = new SparseIntArray();
    /**
     * -1 sets every bit, so the binding counts as dirty until executeBindings() clears it.
     */
    private long dirtyFlags = -1L;

    static
    {
        VIEW_INDEXES.put(R.id.left_divider, 1);
        VIEW_INDEXES.put(R.id.right_divider, 2);
        VIEW_INDEXES.put(R.id.style_image, 3);
        VIEW_INDEXES.put(R.id.style_select_icon, 4);
        VIEW_INDEXES.put(R.id.style_text, 5);
        VIEW_INDEXES.put(R.id.style_download_failed_icon, 6);
        VIEW_INDEXES.put(R.id.style_downloading_icon, 7);
        VIEW_INDEXES.put(R.id.status_shadow, 8);
        VIEW_INDEXES.put(R.id.style_download_icon, 9);
        VIEW_INDEXES.put(R.id.style_new_mark, 10);
        VIEW_INDEXES.put(R.id.shadow_guide_line, 11);
        VIEW_INDEXES.put(R.id.style_default_item, 12);
    }

    public StyleItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view)
    {
        // 13 must stay one more than the largest index in VIEW_INDEXES, or a slot would fall
        // outside the array.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, VIEW_INDEXES));
    }

    // The bound views are looked up once and then handed to the base binding.
    private StyleItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings)
    {
        // Argument order must match the base constructor. The casts must match the view types in
        // the layout, or construction throws.
        super(bindingComponent, view, 0, (View)bindings[1], (View)bindings[2], (View)bindings[11], (View)bindings[8], (ImageView)bindings[12], (ImageView)bindings[6], (ImageView)bindings[9], (LottieAnimationView)bindings[7], (ImageView)bindings[3], (ConstraintLayout)bindings[0], (ImageView)bindings[10], (ImageView)bindings[4], (TextView)bindings[5]);
        styleItemLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll()
    {
        synchronized (this)
        {
            // The flag is set under the lock, and requestRebind() is called only after the lock is released.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        return false;
    }

    // No observable field is bound, so no change needs a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }
}
