package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the blur panel layout. The field names are the short ones its user reads:
 * p is the apply button, q, r and s the circle, line and off blur types, t the close button and
 * u the tool name. The bottom layout is taken and not kept.
 */
public abstract class ToolBindingBase extends ViewDataBinding {
    public final ImageView p;
    public final ImageView q;
    public final ImageView r;
    public final ImageView s;
    public final ImageView t;
    public final TextView u;

    protected ToolBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView apply, ImageView blurCircle, ImageView blurLine, ImageView blurOff, RelativeLayout bottomLayout, ImageView close, TextView toolName) {
        super(bindingComponent, root, localFieldCount);
        this.p = apply;
        this.q = blurCircle;
        this.r = blurLine;
        this.s = blurOff;
        this.t = close;
        this.u = toolName;
    }
}
