package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.linecorp.sodacam.android.infra.widget.CenterSeekBar;

/**
 * Base binding for the center power panel layout. The field names are the short ones its user
 * reads: p is the seek bar, q the apply button, r the close button and s the tool name. The bottom
 * layout is taken and not kept.
 */
public abstract class DataBindingBase extends ViewDataBinding {
    public final CenterSeekBar p;
    public final ImageView q;
    public final ImageView r;
    public final TextView s;

    protected DataBindingBase(Object bindingComponent, View root, int localFieldCount, CenterSeekBar centerSeekBar, ImageView apply, RelativeLayout bottomLayout, ImageView close, TextView toolName) {
        super(bindingComponent, root, localFieldCount);
        this.p = centerSeekBar;
        this.q = apply;
        this.r = close;
        this.s = toolName;
    }
}
