/*
 * Contract for objects that can be disposed and expose a Handle.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface Lifecycle {
   void dispose();

   @NotNull
   Handle getHandle();
}
