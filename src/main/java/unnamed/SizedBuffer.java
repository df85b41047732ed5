/*
 * Queue base that only passes its size to ProducerIndexedQueue.
 */
package unnamed;

abstract class SizedBuffer<E> extends ProducerIndexedQueue<E> {
    public SizedBuffer(int size) {
        super(size);
    }
}
