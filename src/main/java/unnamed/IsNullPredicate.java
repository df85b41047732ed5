/*
 * Stateless singleton one-argument function that returns Boolean true exactly when its argument is
 * null.
 */
package unnamed;

final class IsNullPredicate extends LambdaBase implements Func1
{
    public static final IsNullPredicate INSTANCE = new IsNullPredicate();

    public Object invoke(Object obj)
    {
        return Boolean.valueOf(obj == null);
    }

    IsNullPredicate()
    {
        super(1);
    }
}
