/*
 * Function type that combines two arguments into one result, and is also a Mapper.
 */
package unnamed;

public interface BiFunction<T1, T2, R> extends Mapper {
    R apply(T1 t1, T2 t2);
}
