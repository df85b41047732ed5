/*
 * Holds one non-final public static ShareHandlerFactory, created when the class initializes.
 */
package unnamed;

public abstract class SharedDefaults
{
    public static ShareHandlerFactory instance = new ShareHandlerFactory();

}
