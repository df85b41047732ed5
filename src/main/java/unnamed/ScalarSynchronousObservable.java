/*
 * kw0 subclass that holds one value and gives each subscriber a Producer for it through
 * ValueOnSubscribe. createProducer picks ey0 when strongMode is on and SingleProducer otherwise.
 * SingleProducer emits the value on the first nonzero request and then calls c(). scalarFlatMap
 * short-cuts a mapping that returns another instance of this class by reading that instance's
 * value directly.
 */
package unnamed;

public final class ScalarSynchronousObservable<T> extends kw0<T> {
    final T value;
    /**
     * Read once at class load; only a property value equal to true, ignoring case, turns it on.
     */
    static final boolean strongMode = Boolean.valueOf(System.getProperty("rx.just.strong-mode", "false")).booleanValue();

    protected ScalarSynchronousObservable(T t) {
        super(UnhandledErrorReporter.a(new ValueOnSubscribe<>(t)));
        this.value = t;
    }

    static <T> Producer createProducer(Subscriber<? super T> s, T v) {
        return (Producer)(strongMode?new ey0(s, v):new SingleProducer(s, v));
    }

    public <R> kw0<R> scalarFlatMap(final MakeupMapper<? super T, ? extends kw0<? extends R>> func) {
        return kw0.a(new kw0.a() {
            @Override
            public void call(Object o) {
                Subscriber s = (Subscriber) o;
                // func runs once per subscription. A scalar result is emitted through a producer
                // without subscribing to it; any other result is subscribed with lz0.a(s).
                kw0 observable = (kw0)func.call(ScalarSynchronousObservable.this.value);
                if(observable instanceof ScalarSynchronousObservable) {
                    s.a(ScalarSynchronousObservable.createProducer(s, ((ScalarSynchronousObservable)observable).value));
                } else {
                    observable.b(lz0.a(s));
                }

            }
        });
    }

    public T getValue() {
        return this.value;
    }

    public static <T> ScalarSynchronousObservable<T> create(T t) {
        return new ScalarSynchronousObservable<>(t);
    }

    static final class SingleProducer<T> implements Producer {
        final Subscriber<? super T> subscriber;
        final T value;
        /**
         * Set on the first nonzero request, so later requests do nothing.
         */
        boolean requested;

        public SingleProducer(Subscriber<? super T> subscriber, T value) {
            this.subscriber = subscriber;
            this.value = value;
        }

        @Override
        public void request(long n) {
            if(!this.requested) {
                if(n < 0L) {
                    throw new IllegalStateException(CommonUtils.concat("n >= required but it was ", n));
                } else if(n != 0L) {
                    this.requested = true;
                    Subscriber s = this.subscriber;
                    if(s.a()) {
                        return;
                    }

                    T v = this.value;

                    try {
                        s.onNext(v);
                    } catch (Throwable e) {
                        androidx.core.app.b.a(e, s, v);
                        return;
                    }

                    // a() is checked again after onNext, and c() runs only if it returns false.
                    if(s.a()) {
                        return;
                    }

                    s.c();
                }
            }
        }
    }

    static final class ValueOnSubscribe<T> implements kw0.a {
        final T value;

        ValueOnSubscribe(T value) {
            this.value = value;
        }

        @Override
        public void call(Object o) {
            Subscriber s = (Subscriber) o;
            s.a(ScalarSynchronousObservable.createProducer(s, this.value));
        }
    }
}
