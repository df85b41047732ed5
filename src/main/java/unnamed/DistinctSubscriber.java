/*
 * Each key comes from the operator's key selector, and errors and completion go straight to
 * downstream.
 */
package unnamed;

/**
 * Passes a value downstream unless its key matches the key of the previous value,
 * as decided by the operator's comparator.
 */
class DistinctSubscriber extends Subscriber
{
    final Subscriber downstream;

    final DistinctUntilChanged operator;

    Object previousValue;

    boolean hasPrevious;

    DistinctSubscriber(DistinctUntilChanged operator, Subscriber upstream, Subscriber downstream)
    {
        super(upstream);
        this.operator = operator;
        this.downstream = downstream;
    }

    @Override
    public void onCompleted()
    {
        downstream.onCompleted();
    }

    @Override
    public void onError(Throwable e)
    {
        downstream.onError(e);
    }

    @Override
    public void onNext(Object t)
    {
        Object key;
        try
        {
            key = operator.keySelector.call(t);
        }
        catch (Throwable ex) {
            // A failing key selector hands the exception, downstream and value to
            // androidx.core.app.b.a, then returns before the stored key changes.
            androidx.core.app.b.a(ex, downstream, t);
            return;
        }

        Object old = previousValue;
        // The new key is stored before comparing, so keys A, A, B compare A with A, then A with B,
        // whether or not values pass.
        previousValue = key;

        if (hasPrevious)
        {
            boolean match;

            try
            {
                match = (Boolean) operator.comparator.isEqual(old, key);
            }
            catch (Throwable ex) {
                androidx.core.app.b.a(ex, downstream, key);
                return;
            }

            if (!match)
            {
                downstream.onNext(t);
            }
            else
            {
                // Requests one more value in place of the one dropped.
                request(1);
            }
        }
        else
        {
            // The first value has no earlier key to compare against, so it always passes.
            hasPrevious = true;
            downstream.onNext(t);
        }
    }
}
