/*
 * Action subtype with five type parameters and no members.
 */
package unnamed;

public interface Quintuple<T1, T2, T3, T4, T5> extends Action {
}
