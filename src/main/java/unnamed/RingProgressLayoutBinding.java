/*
 * Abstract data binding base for a layout with a root RelativeLayout, a ring progress bar and a
 * bottom LinearLayout. A subclass constructor passes in views it has already found, and they stay
 * reachable as public final fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.linecorp.sodacam.android.camera.widget.RingProgressBar;

public abstract class RingProgressLayoutBinding extends ViewDataBinding {
    public final LinearLayout bottomLayout;
    public final RelativeLayout rootLayout;
    public final RingProgressBar ringProgress;

    /**
     * The parameter order differs from the field order, so a subclass must pass the root, the
     * ring, then the bottom layout.
     */
    protected RingProgressLayoutBinding(Object bindingComponent, View view, int localFieldCount, RelativeLayout rootLayout, RingProgressBar ringProgress, LinearLayout bottomLayout) {
        super(bindingComponent, view, localFieldCount);
        this.rootLayout = rootLayout;
        this.ringProgress = ringProgress;
        this.bottomLayout = bottomLayout;
    }
}
