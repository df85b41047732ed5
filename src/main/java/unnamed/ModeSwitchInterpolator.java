package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Easing of the shutter's photo/video mode switch: slow at both ends.
 */
public class ModeSwitchInterpolator extends AccelerateDecelerateInterpolator {
}
