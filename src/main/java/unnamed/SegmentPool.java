package unnamed;

import javax.annotation.Nullable;

/**
 * A thread-safe static pool of unused segments. There is a maximum total
 * size that the pool can hold; segments recycled beyond it are not pooled.
 */
final class SegmentPool {
    /** The maximum number of bytes to pool. */
    static final long MAX_SIZE = 64 * 1024; // 64 KiB.

    /** Pooled segments. Guarded by {@code SegmentPool.class}. */
    @Nullable static Segment head;

    /** Total bytes in this pool. Guarded by {@code SegmentPool.class}. */
    static long poolSize;

    private SegmentPool() {
    }

    static Segment obtain() {
        synchronized (SegmentPool.class) {
            if (head != null) {
                Segment result = head;
                head = result.next;
                // Detach the segment so the caller gets one with a null next, as recycle requires.
                result.next = null;
                poolSize -= 8192L;
                return result;
            }
        }
        // Allocation happens outside the lock.
        return new Segment(); // Pool is empty.
    }

    /**
     * Returns the segment to the pool.
     *
     * <p>Throws {@link IllegalArgumentException} if {@code segment.next} or {@code segment.prev} is not null.
     */
    static void recycle(Segment segment) {
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException();
        }
        // Shared segments are dropped here, before the lock, and never counted in poolSize.
        if (segment.shared) {
            return; // This segment cannot be recycled.
        }
        synchronized (SegmentPool.class) {
            if (poolSize + 8192L > MAX_SIZE) {
                return; // Pool is full.
            }
            poolSize += 8192L;
            segment.next = head;
            // Reset so a reused segment starts empty.
            segment.pos = segment.limit = 0;
            head = segment;
        }
    }
}
