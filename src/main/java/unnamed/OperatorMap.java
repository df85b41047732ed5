/*
 * Transforms each item from a source through a MakeupMapper and forwards the result to the
 * downstream subscriber. call wraps the downstream child in a MapSubscriber, adds that wrapper to
 * the child, then passes it to the source. The wrapper forwards producers and completion
 * unchanged, and turns a mapper failure into a single onError with the failing item attached.
 */
package unnamed;

public final class OperatorMap<T, R> implements Observable.OnSubscribe {

    final Observable<T> source;

    final MakeupMapper<? super T, ? extends R> transformer;

    public OperatorMap(Observable<T> source, MakeupMapper<? super T, ? extends R> transformer) {
        this.source = source;
        this.transformer = transformer;
    }

    @Override
    public void call(Object o) {
        // The unchecked cast assumes call only receives subscribers of the result type.
        Subscriber<? super R> child = (Subscriber<? super R>) o;
        MapSubscriber<T, R> parent = new MapSubscriber<T, R>(child, transformer);

        child.add(parent);

        source.b(parent);
    }

    static final class MapSubscriber<T, R> extends Subscriber<T> {
        final Subscriber<? super R> child;

        final MakeupMapper<? super T, ? extends R> mapper;

        /**
         * Set by the first onError. After that, later errors go to UnhandledErrorReporter and
         * completion is dropped.
         */
        boolean done;

        public MapSubscriber(Subscriber<? super R> child, MakeupMapper<? super T, ? extends R> mapper) {
            this.child = child;
            this.mapper = mapper;
        }

        @Override
        public void setProducer(Producer p) {
            child.setProducer(p);
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }
            child.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                UnhandledErrorReporter.report(e);
                return;
            }
            done = true;
            child.onError(e);
        }

        @Override
        public void onNext(T t) {
            R result;
            try {
                // On a mapper failure the wrapper unsubscribes before reporting, and the failed
                // item is never forwarded. Only the error, with the item attached through
                // OnErrorThrowable, reaches the child.
                result = mapper.call(t);
            } catch (Throwable ex) {
                androidx.core.app.b.d(ex);
                unsubscribe();
                onError(OnErrorThrowable.attachOnNextValue(ex, t));
                return;
            }

            child.onNext(result);
        }
    }
}
