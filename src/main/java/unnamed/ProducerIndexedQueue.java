package unnamed;

/**
 * Adds a {@code long} producer index to the queue.
 *
 * @param <E> the element type
 */
/* package */abstract class ProducerIndexedQueue<E> extends LookaheadQueue<E> {

    /**
     * The field offset is resolved once. The name string must match the producerIndex field
     * exactly, or the lookup fails.
     */
    protected static final long producerIndexOffset = UnsafeAccess.fieldOffset(ProducerIndexedQueue.class,
            "producerIndex");
    protected long producerIndex;

    public ProducerIndexedQueue(int lookaheadStep) {
        super(lookaheadStep);
    }
}
