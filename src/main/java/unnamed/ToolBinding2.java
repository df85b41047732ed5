package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.snowcorp.sodacn.android.R;

public class ToolBinding2 extends DataBindingBase
{
    private static final android.util.SparseIntArray viewIds;

    static
    {
        viewIds = new android.util.SparseIntArray();
        // Values are slots in the bindings array; slot 0 is the root layout, so ids start at 1.
        viewIds.put(R.id.bottom_layout, 1);
        viewIds.put(R.id.close, 2);
        viewIds.put(R.id.toolName, 3);
        viewIds.put(R.id.apply, 4);
        viewIds.put(R.id.CenterSeekBar, 5);
    }

    private final android.widget.FrameLayout rootLayout;
    /**
     * -1 sets every bit, so a new binding starts fully dirty.
     */
    private long dirtyFlags = -1;

    public ToolBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root)
    {
        // 6 is the array size: the root plus the five ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIds));
    }

    // The views are looked up once and handed on, since super() has to come first.
    private ToolBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0, (com.linecorp.sodacam.android.infra.widget.CenterSeekBar) bindings[5], (android.widget.ImageView) bindings[4], (android.widget.RelativeLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3]);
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
        // The flags are only read or written while holding the lock on this.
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
            // The flag is set before requestRebind() runs, so hasPendingBindings() already reports pending work.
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
