package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.linecorp.sodacam.android.edit.view.ImageEditRenderView;
import com.snowcorp.sodacn.android.R;

/**
 * Binding for image_edit_render_layout: the root FrameLayout and the render view inside it. The
 * layout declares no variables.
 */
public class ImageEditRenderLayoutBinding extends ViewDataBinding {
    /**
     * Maps the render view to slot 1 of the bindings array of two. Slot 0 holds the root layout.
     */
    private static final SparseIntArray sparseIds = new SparseIntArray();
    /**
     * Starts at -1 (all bits set), so the binding counts as pending before invalidateAll runs.
     */
    private long dirtyFlags = -1;
    public final FrameLayout rootLayout;
    public final ImageEditRenderView imageEditRenderView;

    static {
        sparseIds.put(R.id.image_edit_render_view, 1);
    }

    public ImageEditRenderLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, sparseIds));
    }

    private ImageEditRenderLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.imageEditRenderView = (ImageEditRenderView) bindings[1];
        rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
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
