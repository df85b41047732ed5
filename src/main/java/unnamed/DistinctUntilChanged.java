/*
 * Operator that wraps each incoming subscriber in a DistinctSubscriber built from a key selector
 * and a comparator. The instance serves as its own comparator, with null-safe equality. instance()
 * returns one shared identity-keyed instance, created on first use by the holder class.
 */
package unnamed;

public final class DistinctUntilChanged<T, U> implements Observable.Operator, BiFunction {

    final MakeupMapper<? super T, ? extends U> keySelector;
    final BiFunction<? super U, ? super U, Boolean> comparator;
    
    @SuppressWarnings("unchecked")
    public static <T> DistinctUntilChanged<T, T> instance() {
        return (DistinctUntilChanged<T, T>) IdentityHolder.INSTANCE;
    }
    
    /**
     * The nested class is loaded only when instance() first reads INSTANCE, so the shared object
     * is built once, on first use.
     */
    static final class IdentityHolder {
        static final DistinctUntilChanged<?, ?> INSTANCE =
            new DistinctUntilChanged<>(IdentityFunction.identity());
    }
    
    
    @SuppressWarnings("unchecked")
    public DistinctUntilChanged(MakeupMapper<? super T, ? extends U> keySelector) {
        this.keySelector = keySelector;
        this.comparator = (BiFunction<? super U, ? super U, Boolean>)this;
    }

    @Override
    public Object call(Object t) {
        Subscriber<T> sub = (Subscriber<T>)t;
        return new DistinctSubscriber(this, sub, sub);
    }

    // default comparator: null-safe equality
    @Override
    public Object apply(Object t1, Object t2) {
        // For example, (null, null) gives true, (null, "a") gives false, and two equal strings
        // give true through equals.
        return t1 == t2 || (t1 != null && t1.equals(t2));
    }
}
