/*
 * Empty final subclass of CompatBase that adds no members.
 */
package unnamed;

public final class PlaceholderHolder extends CompatBase {

}
