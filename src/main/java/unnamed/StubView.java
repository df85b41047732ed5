/*
 * Final subclass of CompatBase adding no members.
 */
package unnamed;

public final class StubView extends CompatBase {
}
