/*
 * Holds one Disposable atomically and treats EmptySubscription.INSTANCE as the disposed marker, so
 * isDisposed only compares against it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Disposable>
        implements Disposable {
    private static final long serialVersionUID = 995205034283130269L;
    @Override
    public boolean isDisposed() {
        return get() == EmptySubscription.INSTANCE;
    }

    @Override
    public void dispose() {
        Disposable current = get();
        if (current != EmptySubscription.INSTANCE) {
            // getAndSet lets just one racing caller take the held value, so it is disposed at most
            // once; null means nothing was held.
            current = getAndSet(EmptySubscription.INSTANCE);
            if (current != null && current != EmptySubscription.INSTANCE) {
                current.dispose();
            }
        }
    }
}
