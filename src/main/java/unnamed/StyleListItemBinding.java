package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.snowcorp.sodacn.android.R;

/**
 * Base binding for the style list item layout; all view fields are set once in the constructor.
 */
public abstract class StyleListItemBinding extends ViewDataBinding {
    public final View dividerBack;
    public final View dividerFront;
    public final ImageView favoriteIcon;
    public final ImageView checkedIcon;
    public final ImageView downloadFailedIcon;
    public final ImageView downloadIcon;
    public final LottieAnimationView downloadingIcon;
    public final ConstraintLayout itemRoot;
    public final ImageView imageView;
    public final ImageView shadowView;
    public final View styleBackground;
    public final TextView titleText;

    /**
     * Many parameters share a type, so arguments passed in the wrong order still compile yet bind
     * the wrong views.
     */
    protected StyleListItemBinding(Object bindingComponent, View view, int localFieldCount, View dividerFront, View dividerBack, View ignoredView, View styleBackground, ImageView favoriteIcon, ImageView checkedIcon, ImageView downloadIcon, LottieAnimationView downloadingIcon, ImageView downloadFailedIcon, ConstraintLayout itemRoot, ImageView imageView, ImageView shadowView, TextView titleText) {
        super(bindingComponent, view, localFieldCount);
        this.dividerFront = dividerFront;
        this.dividerBack = dividerBack;
        this.styleBackground = styleBackground;
        this.favoriteIcon = favoriteIcon;
        this.checkedIcon = checkedIcon;
        this.downloadIcon = downloadIcon;
        this.downloadingIcon = downloadingIcon;
        this.downloadFailedIcon = downloadFailedIcon;
        this.itemRoot = itemRoot;
        this.imageView = imageView;
        this.shadowView = shadowView;
        this.titleText = titleText;
    }

    public static StyleListItemBinding bind(View view) {
        // Binds an already inflated view with the default component; the cast requires the view to
        // come from style_list_item.
        return (StyleListItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.style_list_item);
    }
}
