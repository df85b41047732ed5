/*
 * One-method interface for passing a long request count, which SingleProducer implements.
 */
package unnamed;

public interface Producer {
   void request(long n);
}
