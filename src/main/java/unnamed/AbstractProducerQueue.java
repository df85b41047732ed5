/*
 * Keeps the producer index for queue subclasses. Reads go through the volatile field, and writes
 * use an ordered (lazy) store through Unsafe at the field offset computed once at class load.
 */
package unnamed;

abstract class AbstractProducerQueue<E> extends ConcurrentQueueBase<E> {

    protected static final long producerIndexOffset = UnsafeAccess.fieldOffset(AbstractProducerQueue.class, "producerIndex");
    
    private volatile long producerIndex;

    public AbstractProducerQueue(int pow2) {
        super(pow2);
    }

    protected final long getProducerIndex() {
        return producerIndex;
    }

    /**
     * putOrderedLong keeps earlier stores ahead of this one but is not a full volatile write, so
     * another thread may see the new index a little late, though never before the data written
     * ahead of it.
     */
    protected final void setProducerIndexOrdered(long index) {
        UnsafeAccess.UNSAFE.putOrderedLong(this, producerIndexOffset, index);
    }
}
