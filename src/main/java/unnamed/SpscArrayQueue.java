/*
 * Bounded queue for one producer thread and one consumer thread, stored in the inherited
 * AtomicReferenceArray. producerIndex and consumerIndex only grow, and each maps to a slot through
 * index & mask. A null slot means free space: offer fills a slot, poll empties it, and the threads
 * coordinate through slot contents and lazySet writes rather than locks. Of the Queue methods,
 * only offer, poll, peek, size, isEmpty and clear work; the others throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscArrayQueue<T> extends AtomicReferenceArray<T> implements Queue<T> {
   private static final long serialVersionUID = 6210984603741293445L;
   final int mask;
   final int lookAheadLimit;
   final AtomicLong producerIndex;
   final AtomicLong consumerIndex;

   @Override
   public Iterator<T> iterator() {
      throw new UnsupportedOperationException();
   }

   @Override
   public T element() {
      throw new UnsupportedOperationException();
   }

   @Override
   public T remove() {
      throw new UnsupportedOperationException();
   }

   @Override
   public Object[] toArray() {
      throw new UnsupportedOperationException();
   }

   @Override
   public int size() {
      long ci = this.consumerIndex.get();

      long pi;
      long ci2;
      // Re-reads consumerIndex after reading producerIndex until it is unchanged. The difference
      // is then taken between producer and consumer indices that did not move between the reads.
      for(pi = this.producerIndex.get(); true; pi = this.producerIndex.get()) {
         ci2 = this.consumerIndex.get();
         if(ci == ci2) {
            return (int)(pi - ci2);
         }

         ci = ci2;
      }
   }

   @Override
   public boolean isEmpty() {
      return this.producerIndex.get() == this.consumerIndex.get();
   }

   @Override
   public boolean add(T e) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean addAll(Collection<? extends T> c) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean removeAll(Collection<?> c) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean retainAll(Collection<?> c) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean contains(Object o) {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean containsAll(Collection<?> c) {
      throw new UnsupportedOperationException();
   }

   @Override
   public <E> E[] toArray(E[] a) {
      throw new UnsupportedOperationException();
   }

   @Override
   public T poll() {
      long ci = this.consumerIndex.get();
      int offset = (int)ci & this.mask;
      T v = this.get(offset);
      // A null slot at the consumer position means the queue is empty.
      if(v == null) {
         return null;
      } else {
         // The consumer index advances before the slot is cleared.
         this.consumerIndex.lazySet(ci + 1L);
         this.lazySet(offset, null);
         return v;
      }
   }

   @Override
   public T peek() {
      int offset = (int)this.consumerIndex.get();
      return this.get(this.mask & offset);
   }

   @Override
   public boolean offer(T v) {
      if(v == null) {
         // Null is rejected because a null slot marks free space.
         throw new NullPointerException();
      } else {
         long pi = this.producerIndex.get();
         // Reports full when the slot lookAheadLimit positions beyond pi still holds an item. For
         // instance, with 8 slots and a capacity of 6, lookAheadLimit is 2, and at pi = 10 the
         // check reads slot 12 & 7 = 4.
         int offset = (int)(pi + (long)this.lookAheadLimit) & this.mask;
         if(this.get(offset) != null) {
            return false;
         } else {
            this.producerIndex.lazySet(pi + 1L);
            this.lazySet(this.mask & (int)pi, v);
            return true;
         }
      }
   }

   @Override
   public boolean remove(Object o) {
      throw new UnsupportedOperationException();
   }

   public void clear() {
      while(true) {
         if(this.poll() == null) {
            // Keeps polling until a poll returns null and the indices agree, so items added during
            // the loop are drained too.
            if(this.isEmpty()) {
               return;
            }

            continue;
         }
      }
   }

   public SpscArrayQueue(int capacity) {
      super(androidx.core.app.b.f(capacity));
      int len = this.length();
      // len - 1 works as a modulo mask only when len is a power of two.
      this.mask = len - 1;
      // lookAheadLimit is the number of slots beyond the requested capacity.
      this.lookAheadLimit = len - capacity;
      this.producerIndex = new AtomicLong();
      this.consumerIndex = new AtomicLong();
   }
}
