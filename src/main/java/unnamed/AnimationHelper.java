package unnamed;

/**
 * ViewAnimator under the name some callers use.
 */
public class AnimationHelper extends ViewAnimator {
}
