/*
 * A four-type-parameter Action that declares no methods of its own.
 */
package unnamed;

public interface Action4<T1, T2, T3, T4> extends Action {
}
