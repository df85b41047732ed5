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

    public RingProgressBinding(androidx.databinding.d bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.a(bindingComponent, view, 3, sparseIds));
    }

    // The views are mapped once and handed on to the superclass constructor.
    private RingProgressBinding(androidx.databinding.d bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (RelativeLayout) bindings[0], (RingProgressBar) bindings[2], (LinearLayout) bindings[1]);
        rootLayout.setTag(null);
        view.setTag(DataBindingIds.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void a() {
        synchronized (this) {
            // Clearing the flags makes c() report false until the next invalidation.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sets the dirty flag under the lock, then calls d() outside it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        d();
    }
}
