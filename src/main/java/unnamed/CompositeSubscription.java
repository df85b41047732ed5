package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds at most one Disposable at a time. Adding a new one replaces and disposes the previous one.
 */
public final class CompositeSubscription implements Disposable {
    final AtomicDisposable subscriptions = new AtomicDisposable();

    /**
     * Returns true if this subscription is disposed.
     *
     * @return {@code true} if this subscription is disposed
     */
    @Override
    public boolean isDisposed() {
        return subscriptions.isDisposed();
    }

    @Override
    public void dispose() {
        subscriptions.dispose();
    }

    /**
     * Replaces the held subscription with {@code s} and disposes the previous one.
     * If this subscription is already disposed, {@code s} is disposed instead.
     *
     * @param s  the {@link Disposable} to hold
     */
    public void add(final Disposable s) {
        if (s == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        AtomicReference current = subscriptions;
        Disposable previous;
        // The compare-and-set loop retries whenever another thread changed the slot between the
        // read and the swap.
        do {
            previous = (Disposable) current.get();
            // EmptySubscription.INSTANCE in the slot is terminal. The incoming subscription is
            // disposed and never stored.
            if (previous == EmptySubscription.INSTANCE) {
                s.dispose();
                return;
            }
        } while (!current.compareAndSet(previous, s));
        // Disposal happens only after the swap succeeds. The value is null on the first add, so
        // there is nothing to dispose then.
        if (previous != null) {
            previous.dispose();
        }
    }

}
