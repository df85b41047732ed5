/*
 * Action subtype with nine type parameters and no members of its own.
 */
package unnamed;

public interface Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9> extends Action {
}
