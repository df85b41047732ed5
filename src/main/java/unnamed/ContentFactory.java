package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;

public interface ContentFactory {

    /**
     * Produces the Content for the given drawable and layer.
     */
    Content create(LottieDrawable drawable, BaseLayer layer);
}
