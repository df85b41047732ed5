/*
 * Indexes each node that the parent creates through appendNode in a HashMap keyed by the same key,
 * and answers getNode, contains and getEntry from that index. remove clears the parent first and
 * then the index, keeping the two in step.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CacheMap<K, V> extends SafeIterableMap<K, V> {
    private HashMap<K, Node<K, V>> entries = new HashMap<>();

    @Override
    protected Node<K, V> getNode(K k) {
        return entries.get(k);
    }

    @Override
    public V put(K key, V v) {
        Node<K, V> current = entries.get(key);
        if (current != null) {
            return current.value;
        }
        entries.put(key, appendNode(key, v));
        return null;
    }

    public boolean contains(K key) {
        return entries.containsKey(key);
    }

    @Override
    public V remove(K key) {
        V removed = super.remove(key);
        entries.remove(key);
        return removed;
    }

    public Map.Entry<K, V> getEntry(K k) {
        if (entries.containsKey(k)) {
            // Returns the prev of k's node, not that node itself, and null when k has no entry.
            return entries.get(k).prev;
        }
        return null;
    }
}
