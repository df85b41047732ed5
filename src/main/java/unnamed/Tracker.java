/*
 * Contract for a named component that takes a NumericBase listener.
 */
package unnamed;

public interface Tracker {

	void setListener(NumericBase listener);

	String getName();

}
