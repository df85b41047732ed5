/*
 * A closed set of singleton states: the private constructor allows subclasses only inside this
 * class, and each of the four nested kinds has a single INSTANCE, so states can be compared with
 * ==.
 */
package unnamed;

/**
 * Which content list is open; the auto download takes that kind first. NoPriority keeps the
 * order style, filter, makeup.
 */
public abstract class ContentUIState {

    /**
     * Holds the default state, NoPriority; defaultState reads it from here.
     */
    public static final Companion Companion = new Companion();

    /**
     * The same object as Style.INSTANCE, so STYLE == Style.INSTANCE holds.
     */
    public static final ContentUIState STYLE = Style.INSTANCE;

    private ContentUIState() {
    }

    public static ContentUIState defaultState() {
        return Companion.getDefaultState();
    }

    public static ContentUIState filterState() {
        return Filter.INSTANCE;
    }

    /**
     * Each state is its own value, so this returns the receiver unchanged.
     */
    public ContentUIState getState() {
        return this;
    }

    public static final class NoPriority extends ContentUIState {
        public static final NoPriority INSTANCE = new NoPriority();

        private NoPriority() {
        }
    }

    public static final class Style extends ContentUIState {
        public static final Style INSTANCE = new Style();

        private Style() {
        }
    }

    public static final class Filter extends ContentUIState {
        public static final Filter INSTANCE = new Filter();

        private Filter() {
        }
    }

    public static final class Makeup extends ContentUIState {
        public static final Makeup INSTANCE = new Makeup();

        private Makeup() {
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public ContentUIState getDefaultState() {
            return NoPriority.INSTANCE;
        }
    }
}
