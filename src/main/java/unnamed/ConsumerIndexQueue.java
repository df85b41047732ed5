/*
 * Base for queues that keep a volatile consumer index, read directly and advanced only by
 * compare-and-swap through the memory offset stored in `consumerIndexOffset`.
 */
package unnamed;

abstract class ConsumerIndexQueue<E> extends BoundedBuffer<E> {
    /**
     * Field offset resolved once when the class loads; the CAS below depends on it.
     */
    protected static final long consumerIndexOffset = UnsafeAccess.addressOf(ConsumerIndexQueue.class, "consumerIndex");
    private volatile long consumerIndex;
    public ConsumerIndexQueue(int bufferSize) {
        super(bufferSize);
    }
    protected final long getConsumerIndex() {
        return consumerIndex;
    }
    protected final boolean casConsumerIndex(long expect, long newValue) {
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, consumerIndexOffset, expect, newValue);
    }
}
