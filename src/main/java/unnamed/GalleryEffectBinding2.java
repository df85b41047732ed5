/*
 * Binds a layout whose root is a frame layout holding five named child views, none tied to data.
 * The constructor walks the view tree once, passes the five children to the base binding, tags the
 * root with this binding and marks it dirty. executeBindings only clears the dirty flag, since no
 * variable or observable field is bound.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.GalleryBlurEffectLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.GalleryCenterPowerEffectLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.GalleryPowerEffectLayout;
import com.linecorp.sodacam.android.gallery.galleryend.view.edit.view.color.GalleryColorEffectLayout;
import com.snowcorp.sodacn.android.R;

public class GalleryEffectBinding2 extends GalleryEffectBinding {

    /**
     * Maps each child's view id to its slot in the array built by mapBindings; slot 0 is kept for
     * the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.recyclerView, 1);
        viewIdMap.put(R.id.galleryPowerEffectLayout, 2);
        viewIdMap.put(R.id.galleryBlurEffectLayout, 3);
        viewIdMap.put(R.id.galleryColorEffectLayout, 4);
        viewIdMap.put(R.id.galleryCenterPowerEffectLayout, 5);
    }

    /**
     * Starting at -1 sets every bit, so the binding counts as dirty until invalidateAll() runs in the
     * constructor.
     */
    private long dirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public GalleryEffectBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 6 is the array size: the root plus the five mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private GalleryEffectBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not the slot numbers, so the
        // slots reach it as 3, 5, 4, 2, 1.
        super(bindingComponent, root, 0
                , (GalleryBlurEffectLayout) bindings[3]
                , (GalleryCenterPowerEffectLayout) bindings[5]
                , (GalleryColorEffectLayout) bindings[4]
                , (GalleryPowerEffectLayout) bindings[2]
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tagging the root lets the data binding library find this binding from the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // After the flag is set, requestRebind schedules executeBindings, which clears it again.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending changes while any flag bit is set. Only executeBindings() clears them back to 0.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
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
