/*
 * Subscriber that forwards every onNext, onError and onComplete to a SafeObserver wrapping the
 * subscriber passed in, which is also handed to the superclass.
 */
package unnamed;

public class SerializedSubscriber<T> extends Subscriber<T> {
    private final Observer<T> downstream;

    public SerializedSubscriber(Subscriber<? super T> observer) {
        super(observer, true);
        this.downstream = new SafeObserver(observer);
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public void onNext(T t) {
        this.downstream.onNext(t);
    }
}
