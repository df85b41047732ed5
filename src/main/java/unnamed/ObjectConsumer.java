/*
 * Fixes the Consumer type parameter to Object without adding methods.
 */
package unnamed;

public interface ObjectConsumer extends Consumer<Object> {
}
