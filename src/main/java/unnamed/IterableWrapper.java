/*
 * Presents an ElementCollection as an Iterable; each iterator call returns the source's own
 * iterator.
 */
package unnamed;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class IterableWrapper implements Iterable, SupportsIteration {
   final ElementCollection source;

   public IterableWrapper(ElementCollection source) {
      this.source = source;
   }

   @Override
   @NotNull
   public Iterator iterator() {
      return this.source.iterator();
   }
}
