package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Base binding for the makeup list item. Nothing reads its views through the binding, so none
 * is kept; the argument order must still match the subclass.
 */
public abstract class BaseMakeUpItemBinding extends ViewDataBinding {

    protected BaseMakeUpItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView downloadFailedIcon, LottieAnimationView downloadingIcon, ImageView makeUpChecked, View makeUpGroupDividerFront, ImageView makeUpImageView, FrameLayout makeUpItemMain, LinearLayout makeUpItemView, TextView makeUpTextView, ImageView makeupDefaultItem, ImageView makeupDownloadView, View makeupGroupDividerBack, ImageView makeupItemNewMark, View statusShadow) {
        super(bindingComponent, root, localFieldCount);
    }
}
