/*
 * Binds a list-item layout whose root is a relative layout holding thirteen named child views,
 * none tied to data. The constructor walks the view tree once, passes the children to the base
 * binding, tags the root with this binding and marks it dirty. executeBindings only clears the
 * dirty flag, since nothing is bound.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.snowcorp.sodacn.android.R;

public class MakeUpItemBinding extends BaseMakeUpItemBinding {

    /**
     * Maps each child's view id to its slot in the array from mapBindings; slot 0 is the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.make_up_group_divider_front, 1);
        viewIdMap.put(R.id.make_up_item_main, 2);
        viewIdMap.put(R.id.make_up_item_view, 3);
        viewIdMap.put(R.id.make_up_image_view, 4);
        viewIdMap.put(R.id.make_up_checked, 5);
        viewIdMap.put(R.id.status_shadow, 6);
        viewIdMap.put(R.id.downloading_icon, 7);
        viewIdMap.put(R.id.download_failed_icon, 8);
        viewIdMap.put(R.id.makeup_download_view, 9);
        viewIdMap.put(R.id.makeup_item_new_mark, 10);
        viewIdMap.put(R.id.make_up_text_view, 11);
        viewIdMap.put(R.id.makeup_default_item, 12);
        viewIdMap.put(R.id.makeup_group_divider_back, 13);
    }

    /**
     * -1 sets every bit, so the binding is dirty until invalidateAll() resets the flags in the constructor.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;

    public MakeUpItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The 14 is the array size: the root plus the thirteen mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIdMap));
    }

    private MakeUpItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, so slots are passed out of
        // numeric order, starting with 8, 7 and 5.
        super(bindingComponent, root, 0
                , (ImageView) bindings[8]
                , (LottieAnimationView) bindings[7]
                , (ImageView) bindings[5]
                , (View) bindings[1]
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[11]
                , (ImageView) bindings[12]
                , (ImageView) bindings[9]
                , (View) bindings[13]
                , (ImageView) bindings[10]
                , (View) bindings[6]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The tag lets the data binding library look this binding up from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which resets the flag set just above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any flag bit is set. executeBindings() resets the flags to 0.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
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
