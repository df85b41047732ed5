/*
 * Keeps key-value entries in insertion order on a doubly linked list of Node objects, looked up by
 * key with a linear scan. Each iterator created here is recorded in a weak map. remove() calls
 * onNodeRemoved on every recorded iterator before unlinking the node, so a walk in progress skips
 * the removed entry instead of failing. The ascending and descending iterators share NodeIterator
 * and differ only in link direction, while RemovalAwareIterator follows live next links. Nothing
 * is synchronized.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    Node<K, V> head;
    private Node<K, V> tail;
    /**
     * Weak keys let iterators that callers drop leave the notification set; only the key set is
     * ever read.
     */
    private WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    private int size = 0;

    /**
     * Walks from head calling equals on each stored key, so null comes back when the key is
     * absent.
     */
    protected Node<K, V> get(K k) {
        Node<K, V> currentNode = head;
        while (currentNode != null) {
            if (currentNode.key.equals(k)) {
                break;
            }
            currentNode = currentNode.next;
        }
        return currentNode;
    }

    /**
     * An existing value is never replaced; a new entry goes at the tail and the call returns null.
     */
    public V putIfAbsent(K key, V v) {
        Node<K, V> entry = get(key);
        if (entry != null) {
            return entry.value;
        }
        appendNode(key, v);
        return null;
    }

    /**
     * Because it follows next links at each step, this iterator also reaches entries appended
     * after it was created.
     */
    public RemovalAwareIterator removalAwareIterator() {
        RemovalAwareIterator removalAwareIterator = new RemovalAwareIterator();
        iterators.put(removalAwareIterator, false);
        return removalAwareIterator;
    }

    public Map.Entry<K, V> newest() {
        return tail;
    }

    /**
     * Maps with the same pairs in a different order are unequal, since entries are compared
     * position by position after the sizes match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        if (this.size != map.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }

        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    /**
     * A sum of entry hashes, which depends only on the set of entries, so maps that are equal also
     * hash equal.
     */
    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Fixes head and tail at creation, so entries appended afterwards are not visited.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    public V remove(K key) {
        Node<K, V> toRemove = get(key);
        if (toRemove == null) {
            return null;
        }
        size--;
        // Iterators are told before unlinking, while the node's prev and next links still locate
        // its neighbours.
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(toRemove);
            }
        }

        if (toRemove.prev != null) {
            toRemove.prev.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        if (toRemove.next != null) {
            toRemove.next.prev = toRemove.prev;
        } else {
            tail = toRemove.prev;
        }

        // Clears the removed node's links, so a RemovalAwareIterator that still holds it sees no
        // further next node.
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }

    public int size() {
        return size;
    }

    @Override
    public String toString() {
        // Produces the form "[a=1, b=2]", using each Node's toString.
        StringBuilder builder = CommonUtils.newBuilderFromString("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Does not check for duplicate keys; putIfAbsent does that. The first node becomes both head
     * and tail.
     */
    protected Node<K, V> appendNode(K key, V v) {
        Node<K, V> currentNode = new Node<>(key, v);
        size++;
        if (tail == null) {
            head = currentNode;
            tail = head;
            return currentNode;
        }

        tail.next = currentNode;
        currentNode.prev = tail;
        tail = currentNode;
        return currentNode;
    }

    public Map.Entry<K, V> eldest() {
        return head;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Walks from tail back to head, fixed at creation like the ascending walk.
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Key and value are final and setValue throws, so entries can only change through put and
     * remove.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        final K key;
        final V value;

        Node<K, V> next;
        Node<K, V> prev;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            return this.key.equals(node.key) && this.value.equals(node.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            // Example: a key hash of 3 and a value hash of 5 give 3 ^ 5 = 6.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V s) {
            throw new UnsupportedOperationException(
                    "An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    interface NodeRemovalListener<K, V> {
        void onNodeRemoved(Node<K, V> entry);
    }

    private class RemovalAwareIterator implements Iterator<Map.Entry<K, V>>,
            NodeRemovalListener<K, V> {
        /**
         * Holds the node last returned; started means nothing has been returned yet, so the next
         * call yields head.
         */
        private Node<K, V> next = null;
        private boolean started = true;

        RemovalAwareIterator() {
        }

        /**
         * If the last returned node is removed, the iterator steps back to its predecessor.
         * Example: with A,B,C and B returned, removing B sets next to A, so the next call returns
         * C. With no predecessor, it restarts from head.
         */
        @Override
        public void onNodeRemoved(Node<K, V> entry) {
            if (entry == next) {
                next = next.prev;
                started = next == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (started) {
                return head != null;
            }
            return next != null && next.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (started) {
                started = false;
                next = head;
            } else {
                next = next != null ? next.next : null;
            }
            return next;
        }
    }

    private static class DescendingIterator<K, V> extends NodeIterator<K, V> {
        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> forward(Node<K, V> entry) {
            return entry.prev;
        }

        @Override
        Node<K, V> backward(Node<K, V> entry) {
            return entry.next;
        }
    }

    static class AscendingIterator<K, V> extends NodeIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> forward(Node<K, V> entry) {
            return entry.next;
        }

        @Override
        Node<K, V> backward(Node<K, V> entry) {
            return entry.prev;
        }
    }

    // Walks from start to expectedEnd and stays valid when nodes are removed meanwhile
    private abstract static class NodeIterator<K, V> implements Iterator<Map.Entry<K, V>>,
            NodeRemovalListener<K, V> {
        Node<K, V> end;
        Node<K, V> next;

        NodeIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.end = expectedEnd;
            this.next = start;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        /**
         * Case one: the removed node is both the pending node and the end, so the walk finishes.
         * Otherwise a removed end moves back one step, and then a removed pending node advances
         * against the updated end. Example (ascending A,B,C, pending B): removing C makes B the
         * end, so B is the last node returned.
         */
        @Override
        public void onNodeRemoved(Node<K, V> entry) {
            if (end == entry && entry == next) {
                next = null;
                end = null;
            }

            if (end == entry) {
                end = backward(end);
            }

            if (next == entry) {
                next = nextNode();
            }
        }

        /**
         * Returns null once the pending node is the end or the end has been cleared.
         */
        private Node<K, V> nextNode() {
            if (next == end || end == null) {
                return null;
            }
            return forward(next);
        }

        /**
         * Returns the pending node and advances beforehand, so a removal afterwards only has to
         * fix next.
         */
        @Override
        public Map.Entry<K, V> next() {
            Map.Entry<K, V> result = next;
            next = nextNode();
            return result;
        }

        abstract Node<K, V> forward(Node<K, V> entry);

        abstract Node<K, V> backward(Node<K, V> entry);
    }
}
