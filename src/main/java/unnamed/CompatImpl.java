/*
 * Final concrete subclass of CompatBase that adds no members of its own.
 */
package unnamed;

public final class CompatImpl extends CompatBase {
}
