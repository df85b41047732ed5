/*
 * Concrete data binding for a layout with a RelativeLayout and a FrameLayout mapped by id. It
 * binds no variables, so a rebind only clears its dirty flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.snowcorp.sodacn.android.R;

public class RendererLayoutBinding extends LayoutBinding {
    /**
     * mapBindings fills index 1 with the view whose id is R.id.renderer_layout, which is passed to
     * the superclass as a FrameLayout; index 0 is read as the RelativeLayout.
     */
    private static final SparseIntArray idToViewIndex = new SparseIntArray();
    /**
     * -1 sets every bit, so a new binding starts dirty. The override of executeBindings() resets it to 0.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout rendererLayout;

    static {
        idToViewIndex.put(R.id.renderer_layout, 1);
    }

    public RendererLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, idToViewIndex));
    }

    private RendererLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1]);
        this.rendererLayout = (RelativeLayout) bindings[0];
        this.rendererLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks the binding dirty and requests the first rebind.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0, so hasPendingBindings reports true until executeBindings clears it
            // to 0.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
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
