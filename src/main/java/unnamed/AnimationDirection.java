/*
 * Two directions, upward or downward, for a view animation.
 */
package unnamed;

public enum AnimationDirection {
    TO_UP,
    TO_DOWN
}
