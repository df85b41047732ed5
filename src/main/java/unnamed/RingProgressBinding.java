package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.linecorp.sodacam.android.camera.widget.RingProgressBar;
import com.snowcorp.sodacn.android.R;

public class RingProgressBinding extends RingProgressLayoutBinding {
    /**
     * Maps view ids to slots in the bindings array of three. Slot 0 holds the root layout.
     */
    private static final SparseIntArray sparseIds = new SparseIntArray();
    /**
     * Starts at -1 (all bits set), so the binding counts as pending before invalidateAll runs.
     */
    private long dirtyFlags = -1;

    static {
        sparseIds.put(R.id.progress_views, 1);
        sparseIds.put(R.id.progress_bar, 2);
    }

    public RingProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, sparseIds));
    }

    // The views are mapped once and handed on to the superclass constructor.
    private RingProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (RelativeLayout) bindings[0], (RingProgressBar) bindings[2], (LinearLayout) bindings[1]);
        rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags makes hasPendingBindings() report false until the next invalidation.
            this.dirtyFlags = 0;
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

    /**
     * Sets the dirty flag under the lock, then calls requestRebind() outside it.
     */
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
