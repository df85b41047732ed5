/*
 * Abstract data-binding base for a layout holding a Lottie animation view among image, text and
 * container views. The constructor passes only the binding component, root and field count to
 * ViewDataBinding and keeps none of the view arguments.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieLayoutBinding extends ViewDataBinding {

    protected LottieLayoutBinding (Object bindingComponent, View root, int localFieldCount, ImageView imageView, LottieAnimationView lottieView, ImageView imageView2, View view, ImageView imageView3, FrameLayout frameLayout, LinearLayout linearLayout, TextView textView, ImageView imageView4, ImageView imageView5, View view2, ImageView imageView6, View view3) {
        super(bindingComponent, root, localFieldCount);
    }
}
