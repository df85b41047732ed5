/*
 * Saturating long arithmetic for request counters, plus a routine that drains a queue through a
 * mapper into a subscriber within the count held in an AtomicLong. getAndAddCapped and drainQueue
 * both update that shared counter, and addCap is the clamp that additions use.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

public final class BackpressureMath {

    /**
     * Retries the compare-and-set until no other thread changed the counter in between, then
     * returns the value from before the addition.
     */
    public static long getAndAddCapped(AtomicLong existingReq, long newReq) {
        long req;
        long newRequested;
        do {
            req = existingReq.get();
            newRequested = addCap(req, newReq);
        } while (!existingReq.compareAndSet(req, newRequested));
        return req;
    }

    public static long multiplyCap(long a, long b) {
        long u = a*b;
        // If neither operand has a bit at position 31 or above, the product fits in 62 bits and
        // the division check is skipped; for a = b = 1L<<32 the product wraps to 0, 0 / b != a, so
        // MAX_VALUE is returned.
        if((a | b) >>> 31 != 0L) {
            if(b != 0L && u / b != a) {
                return Long.MAX_VALUE;
            }
        }

        return u;
    }

    static <T, R> void drainQueue(AtomicLong req, Queue<T> queue, Subscriber<? super R> subscriber, MakeupMapper<? super T, ? extends R> map) {
        long requested = req.get();
        if(requested == Long.MAX_VALUE) {
            while(!subscriber.a()) {
                T value = queue.poll();
                if(value == null) {
                    subscriber.c();
                    return;
                }

                subscriber.onNext(map.call(value));
            }
            return;
        }

        while(true) {
            // the sign bit marks the completed state
            long emitted = Long.MIN_VALUE;

            while(true) {
                if(emitted != requested) {
                    if(subscriber.a()) {
                        return;
                    }

                    T value = queue.poll();
                    if(value == null) {
                        subscriber.c();
                        return;
                    }

                    subscriber.onNext(map.call(value));
                    ++emitted;
                    continue;
                }

                if(emitted == requested) {
                    if(subscriber.a()) {
                        return;
                    }

                    if(queue.isEmpty()) {
                        subscriber.c();
                        return;
                    }
                }

                // Rereads the counter; if nothing new arrived, the emitted count without its sign
                // bit is subtracted. Example: counter MIN_VALUE+2, two items sent, so emitted
                // equals it; subtracting 2 leaves MIN_VALUE and the drain ends. A larger counter
                // keeps the loop emitting.
                requested = req.get();
                if(requested == emitted) {
                    requested = req.addAndGet(-(emitted & Long.MAX_VALUE));
                    if(requested == Long.MIN_VALUE) {
                        return;
                    }

                    break;
                }
            }
        }
    }

    /**
     * Any negative sum, whether from overflow or from negative inputs, becomes MAX_VALUE:
     * addCap(MAX_VALUE - 1, 5) returns MAX_VALUE.
     */
    public static long addCap(long a, long b) {
        long u = a + b;
        return u < 0L ? Long.MAX_VALUE : u;
    }
}
