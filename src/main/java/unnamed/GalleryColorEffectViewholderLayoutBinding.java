package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.snowcorp.sodacn.android.R;

/**
 * Binding of gallery_color_effect_viewholder_layout.xml
 */
public class GalleryColorEffectViewholderLayoutBinding extends ViewDataBinding
{
    public final android.widget.ImageView colorImageView;
    public final android.widget.ImageView selectedImageView;

    private static final android.util.SparseIntArray viewIds;

    static
    {
        viewIds = new android.util.SparseIntArray();
        // Values are slots in the bindings array; slot 0 is the root layout, so ids start at 1.
        viewIds.put(R.id.color_image_view, 1);
        viewIds.put(R.id.selected_image_view, 2);
    }

    private final android.widget.FrameLayout rootLayout;
    /**
     * -1 sets every bit, so a new binding starts fully dirty.
     */
    private long dirtyFlags = -1;

    public GalleryColorEffectViewholderLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // 3 is the array size: the root plus the ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    // The views are looked up once and handed on, since super() has to come first.
    private GalleryColorEffectViewholderLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0);
        this.colorImageView = (android.widget.ImageView) bindings[1];
        this.selectedImageView = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tagging the root lets this binding be found again from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    // Clears the dirty flags.
    @Override
    protected void executeBindings()
    {
        synchronized (this)
        {
            this.dirtyFlags = 0;
        }
    }

    // Tells whether any dirty flag is set.
    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (this.dirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll()
    {
        synchronized (this)
        {
            this.dirtyFlags = 1;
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
