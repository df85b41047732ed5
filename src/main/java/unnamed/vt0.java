/*
 * Wraps another iu0 and forwards each of its calls unchanged, so subclasses override only the
 * calls they change.
 */
package unnamed;

import java.io.IOException;

public abstract class vt0 implements iu0 {
    private final iu0 delegate;

    public vt0(iu0 delegate) {
        // Rejecting null here means every forwarded call can rely on a delegate.
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    @Override public void a(rt0 source, long byteCount) throws IOException {
        delegate.a(source, byteCount);
    }

    @Override public void close() throws IOException {
        delegate.close();
    }

    @Override public ku0 e() {
        return delegate.e();
    }

    @Override public void flush() throws IOException {
        delegate.flush();
    }

    @Override public String toString() {
        // A subclass Foo wrapping X prints as Foo(X).
        return getClass().getSimpleName() + "(" + delegate.toString() + ")";
    }
}
