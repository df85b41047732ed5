/*
 * Immutable array whose updates return new instances and leave the old ones valid. All storage
 * lives in ArrayNode.
 */
package unnamed;

final class PersistentArray<V> {
    /**
     * One shared empty instance, cast to the requested element type by empty.
     */
    private static final PersistentArray<Object> EMPTY = new PersistentArray<>(ArrayNode.EMPTY);

    private final ArrayNode<V> root;

    private PersistentArray(ArrayNode<V> root) {
        this.root = root;
    }

    public static <V> PersistentArray<V> empty() {
        return (PersistentArray<V>) EMPTY;
    }

    public V get(int i) {
        return root.get(i);
    }

    /**
     * Returns this same instance when root.set gives back the same node, so no wrapper is
     * allocated for a no-op update.
     */
    public PersistentArray<V> with(int i, V v) {
        final ArrayNode<V> newRoot = root.set(i, v);
        return newRoot == root ? this : new PersistentArray<>(newRoot);
    }
}
