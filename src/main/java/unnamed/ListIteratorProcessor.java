package unnamed;

import java.util.ListIterator;

/**
 * Package-private. Through the iterator, process can remove, replace or insert items while
 * walking.
 */
interface ListIteratorProcessor {
    void process(ListIterator<Item> listIterator);
}
