/*
 * Shared no-op object whose only method does nothing.
 */
package unnamed;

public class Placeholder {
  
  public static Placeholder instance = new Placeholder();

  
  public void doNothing() {
  }
}
