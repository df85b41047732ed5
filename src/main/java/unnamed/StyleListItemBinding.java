/*
 * Abstract data binding base for the style list item layout, exposing its views as public final
 * fields. A subclass constructor passes in the views it has found; bind creates or retrieves the
 * binding for an inflated view through the default binding component.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.snowcorp.sodacn.android.R;

public abstract class StyleListItemBinding extends ViewDataBinding {
    public final View rightDivider;
    public final View leftDivider;
    public final ImageView styleDefaultItem;
    public final ImageView styleDownloadFailedIcon;
    public final ImageView styleImage;
    public final ImageView styleDownloadIcon;
    public final LottieAnimationView styleDownloadingIcon;
    public final ConstraintLayout styleItemLayout;
    public final ImageView styleNewMark;
    public final ImageView styleSelectIcon;
    public final View statusShadow;
    public final TextView styleText;

    /**
     * Views must be passed in this parameter order, which differs from the field declaration
     * order.
     */
    protected StyleListItemBinding(Object bindingComponent, View view, int localFieldCount, View leftDivider, View rightDivider, View shadowGuideLine, View statusShadow, ImageView styleDefaultItem, ImageView styleDownloadFailedIcon, ImageView styleDownloadIcon, LottieAnimationView styleDownloadingIcon, ImageView styleImage, ConstraintLayout styleItemLayout, ImageView styleNewMark, ImageView styleSelectIcon, TextView styleText) {
        super(bindingComponent, view, localFieldCount);
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
        this.statusShadow = statusShadow;
        this.styleDefaultItem = styleDefaultItem;
        this.styleDownloadFailedIcon = styleDownloadFailedIcon;
        this.styleDownloadIcon = styleDownloadIcon;
        this.styleDownloadingIcon = styleDownloadingIcon;
        this.styleImage = styleImage;
        this.styleItemLayout = styleItemLayout;
        this.styleNewMark = styleNewMark;
        this.styleSelectIcon = styleSelectIcon;
        this.styleText = styleText;
    }

    /**
     * Binds against the style_list_item layout id and casts the result, so the view must come from
     * that layout.
     */
    public static StyleListItemBinding bind(View view) {
        return (StyleListItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.style_list_item);
    }
}
