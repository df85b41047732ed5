/*
 * A SqlBinder that also exposes its value as an int and as a long.
 */
package unnamed;

public interface NumericProvider extends SqlBinder {
	int getIntValue();

	long getLongValue();
}
