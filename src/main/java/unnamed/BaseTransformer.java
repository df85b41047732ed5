/*
 * Base transformer whose default transform returns the given consumer unchanged.
 */
package unnamed;

public abstract class BaseTransformer {
    @Deprecated
    public ObjectConsumer transform(final ObjectConsumer nextConsumer) {
        return nextConsumer;
    }
}
