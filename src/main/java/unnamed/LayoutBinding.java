/*
 * Base binding that exposes the layout's root frame layout as a public field.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutBinding extends ViewDataBinding {
    public final FrameLayout rootFrame;
    protected LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            FrameLayout rootFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootFrame = rootFrame;
    }

}
