/*
 * Abstract data-binding base for a panel layout. Of the views passed to the constructor, only the
 * RelativeLayout is kept, as the public rootLayout field, after ViewDataBinding is set up.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PanelBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;

    protected PanelBinding (Object bindingComponent, View root, int localFieldCount, ImageView imageView, ImageView imageView2, RelativeLayout rootLayout, TextView textView, LinearLayout linearLayout) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
