package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A group of Disposables that are disposed together.
 * <p>
 * All methods are thread-safe.
 */
public final class CompositeDisposable implements Disposable {

    /**
     * The set of resources.
     */
    private Set<Disposable> disposables;

    /**
     * Tracks the disposed state.
     */
    private volatile boolean disposed;

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Removes and disposes the given disposable if it is part of this
     * {@code CompositeDisposable}.
     * @param d the disposable to remove and dispose, not {@code null}
     */
    public void remove(Disposable d) {
        // The volatile read skips locking once disposed. The state is rechecked under the lock
        // because dispose() may race.
        if (!disposed) {
            synchronized (this) {
                if (disposed) {
                    return;
                }
                if (disposables == null) {
                    return;
                }

                boolean found = disposables.remove(d);
                if (!found) {
                    return;
                }
            }

            // Disposed outside the lock, so a dispose that calls back into this composite does not
            // run while holding its monitor.
            d.dispose();
        }
    }

    /**
     * Adds a disposable to this composite or disposes it if the
     * composite has been disposed.
     * @param disposable the disposable to add, not {@code null}
     */
    public void add(Disposable disposable) {
        // Already-disposed items are dropped rather than stored.
        if (disposable.isDisposed()) {
            return;
        }
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    if (disposables == null) {
                        // The set is created lazily on first add.
                        disposables = new HashSet<Disposable>(4);
                    }
                    disposables.add(disposable);
                    return;
                }
            }
        }
        // Reached only when the composite is already disposed, so the item is disposed immediately
        // instead of being kept.
        disposable.dispose();
    }

    @Override
    public void dispose() {
        if (!disposed) {
            Collection<Disposable> set;
            synchronized (this) {
                if (disposed) {
                    return;
                }

                // The flag is set and the set detached under the lock, so a concurrent add() sees
                // disposed and disposes its own item.
                disposed = true;

                set = disposables;
                disposables = null;
            }

            if (set != null) {
                List<Throwable> errors = null;

                // Every item is disposed even if earlier ones throw. Failures are collected, and
                // the list, null if none, goes to the call below.
                for (Disposable o : set) {
                    try {
                        o.dispose();
                    } catch (Throwable ex) {
                        if (errors == null) {
                            errors = new ArrayList<Throwable>();
                        }
                        errors.add(ex);
                    }
                }

                androidx.core.app.b.a(errors);
            }
        }
    }
}
