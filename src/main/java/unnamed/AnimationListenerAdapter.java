package unnamed;

/**
 * SimpleAnimationListener under the name some callers use.
 */
public class AnimationListenerAdapter extends SimpleAnimationListener {
}
