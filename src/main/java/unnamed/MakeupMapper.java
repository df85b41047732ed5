/*
 * A generic one-argument function from T1 to R that is also a Mapper.
 */
package unnamed;

public interface MakeupMapper<T1, R> extends Mapper {
	R call(T1 val);
}
