package unnamed;

public class ArgumentChecks {
    /**
     * Throws NullPointerException when the argument is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
