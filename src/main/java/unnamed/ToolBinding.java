/*
 * Data binding for the tool layout, which has a close button, a tool name, an apply button and
 * three blur options. `mapBindings` fills eight view slots using the id-to-index map. Slot 0 is
 * the root frame; the others are handed to the superclass. The layout has no variables or observed
 * fields, so a bind only clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.snowcorp.sodacn.android.R;

public class ToolBinding extends ToolBindingBase {

    /**
     * Maps view ids to slots 1 to 7 of the bindings array; slot 0 is left for the root.
     */
    private static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.bottom_layout, 1);
        viewIndexMap.put(R.id.close, 2);
        viewIndexMap.put(R.id.toolName, 3);
        viewIndexMap.put(R.id.apply, 4);
        viewIndexMap.put(R.id.blur_off, 5);
        viewIndexMap.put(R.id.blur_circle, 6);
        viewIndexMap.put(R.id.blur_line, 7);
    }

    private final FrameLayout rootLayout;
    /**
     * Set to 1 by `invalidateAll` and to 0 by `executeBindings`; `hasPendingBindings` reports any
     * non-zero value.
     */
    private long dirtyFlags = -1;

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    public ToolBinding(DataBindingComponent bindingComponent, View root) {
        // The 8 here is the slot count: the root plus the seven mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIndexMap));
    }

    // Views are mapped once and handed on to the super constructor
    private ToolBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the order of the superclass parameters: apply, blur circle, blur
        // line, blur off, bottom layout, close, tool name.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (ImageView) bindings[5]
                , (RelativeLayout) bindings[1]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view under the data-binding tag, so it can be looked up
        // from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks the binding dirty and requests the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return (dirtyFlags != 0);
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
