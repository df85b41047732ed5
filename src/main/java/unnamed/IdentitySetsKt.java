/*
 * Utility that builds sets comparing elements by reference identity rather than equals, backed by
 * an IdentityHashMap.
 */
package unnamed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.jetbrains.annotations.NotNull;

public final class IdentitySetsKt {
   // Probes for setRemoveOnCancelPolicy; the result is not kept.
   static {
      try {
         Class[] parameterTypes = new Class[1];
         Class booleanType = Boolean.TYPE;
         parameterTypes[0] = booleanType;
         // A missing method throws NoSuchMethodException, which the empty catch drops, so this
         // probe never fails class loading.
         ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", parameterTypes);
      } catch (Throwable ignored) {
      }

   }

   @NotNull
   public static final <E> Set<E> newIdentitySet(int expectedSize) {
      // Two distinct but equal strings both stay in such a set.
      return Collections.newSetFromMap(new IdentityHashMap<E, Boolean>(expectedSize));
   }
}
