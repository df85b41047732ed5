/*
 * Base binding that passes component, root and local field count to ViewDataBinding and exposes
 * the root RelativeLayout through a public final field.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemLayoutBinding extends ViewDataBinding {
   public final RelativeLayout rootLayout;

   protected ItemLayoutBinding(Object component, View root, int localFieldCount, ImageView ivIcon, RelativeLayout rootLayout, TextView tvName) {
      super(component, root, localFieldCount);
      this.rootLayout = rootLayout;
   }
}
