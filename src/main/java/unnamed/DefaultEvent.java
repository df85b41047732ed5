/*
 * Empty final subclass of CompatBase with a no-argument constructor.
 */
package unnamed;

public final class DefaultEvent extends  CompatBase {
    public DefaultEvent(){

    }
}
