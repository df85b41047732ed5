/*
 * Callback with a single typed `call` method, usable wherever an `Action` is expected.
 */
package unnamed;

public interface Callback2<T> extends Action {
  void call(T t);
}
