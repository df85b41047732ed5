/*
 * Adapts three callbacks into a Subscriber: each onNext, onError and onCompleted call forwards
 * straight to the matching callback given at construction. No callback is checked for null, so a
 * null one fails only when its event arrives.
 */
package unnamed;

public final class ActionSubscriber<T> extends Subscriber<T> {
    final Callback2<? super T> onNextAction;
    final Callback2<Throwable> onErrorAction;
    final Action0 onCompletedAction;

    public ActionSubscriber (Callback2<? super T> onNextAction, Callback2<Throwable> onErrorAction, Action0 onCompletedAction) {
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompletedAction = onCompletedAction;
    }

    @Override
    public void onCompleted() {
        this.onCompletedAction.call();
    }

    @Override
    public void onError(Throwable error) {
        this.onErrorAction.call(error);
    }

    @Override
    public void onNext(T value) {
        this.onNextAction.call(value);
    }
}
