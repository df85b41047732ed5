/*
 * Abstract base for view bindings that passes its constructor arguments straight to
 * ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractDataBinding extends ViewDataBinding {
    protected AbstractDataBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }
}
