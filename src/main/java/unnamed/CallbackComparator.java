/*
 * Orders Callback objects through compareWith; other arguments throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class CallbackComparator implements Comparator {
   @Override
   public int compare(Object first, Object second) {
      return ((Callback)first).compareWith((Callback)second);
   }
}
