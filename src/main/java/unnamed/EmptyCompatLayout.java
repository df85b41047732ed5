/*
 * Declares a final subclass of BaseStubView that adds no members.
 */
package unnamed;

public final class EmptyCompatLayout extends BaseStubView {
}
