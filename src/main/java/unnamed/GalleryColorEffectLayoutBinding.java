/*
 * Binds the views of gallery_color_effect_layout.xml to this binding and its
 * ColorEffectLayoutBinding base. The static table gives eight view ids the slots 1 to 8 of the
 * array that mapBindings fills, with slot 0 for the root. The constructor passes those views to
 * the base. The layout binds no variables, so a binding pass only clears the dirty flag.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.GalleryColorEffectPowerLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.color.GalleryHighlightColorListLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.color.GalleryShadowColorListLayout;

import com.snowcorp.sodacn.android.R;

/**
 * Binding of gallery_color_effect_layout.xml
 */
public class GalleryColorEffectLayoutBinding extends ColorEffectLayoutBinding
{
    /**
     * Each slot number here must match the index the private constructor reads; power_layout maps
     * to 8, so bindings[8] is cast to GalleryColorEffectPowerLayout.
     */
    private static final android.util.SparseIntArray viewIds;

    static
    {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.reset_button, 1);
        viewIds.put(R.id.title_text, 2);
        viewIds.put(R.id.done_button, 3);
        viewIds.put(R.id.shadow_tab, 4);
        viewIds.put(R.id.highlight_tab, 5);
        viewIds.put(R.id.shadow_list, 6);
        viewIds.put(R.id.highlight_list, 7);
        viewIds.put(R.id.power_layout, 8);
    }

    private final android.widget.FrameLayout rootLayout;
    /**
     * -1 has every bit set, so hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1;

    public GalleryColorEffectLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // 9 is the array size: the root plus the ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIds));
    }

    // The views are looked up once and handed on, since super() has to come first.
    private GalleryColorEffectLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // The arguments follow the base constructor's parameter order, not slot order, so a wrong
        // index hands the base the wrong view; slot 5, highlight_tab, goes third as a TextView.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[3], (GalleryHighlightColorListLayout) bindings[7], (android.widget.TextView) bindings[5], (GalleryColorEffectPowerLayout) bindings[8], (android.widget.TextView) bindings[1], (GalleryShadowColorListLayout) bindings[6], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2]);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tagging the root with this binding under the library's dataBinding id lets the library
        // find this binding from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets the flag to 1 and requests a rebind, so a binding pass runs after construction.
        invalidateAll();
    }

    // Clears the dirty flags.
    @Override
    protected void executeBindings()
    {
        // The flag is read and written only under this lock, in all three methods.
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
