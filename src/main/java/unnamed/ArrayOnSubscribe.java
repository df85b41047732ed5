/*
 * Emits the elements of an array to a subscriber on request. call hands the subscriber an
 * ArrayProducer over the same array. The producer's AtomicLong value holds the outstanding request
 * count, and only the request call that raises it from zero runs the emission loop; other callers
 * just add to the count. The index field lets a later request resume where an earlier one stopped.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class ArrayOnSubscribe<T> implements Observable.OnSubscribe {
   final T[] items;

   @Override
   public void call(Object o) {
      Subscriber subscriber = (Subscriber)o;
      subscriber.a(new ArrayOnSubscribe.ArrayProducer(subscriber, this.items));
   }

   public ArrayOnSubscribe(T[] items) {
      this.items = items;
   }

   static final class ArrayProducer<T> extends AtomicLong implements Producer {
      private static final long serialVersionUID = 3534218984725836979L;
      final Subscriber<? super T> subscriber;
      final T[] items;
      int index;

      public void request(long n) {
         if(n < 0L) {
            throw new IllegalArgumentException("n >= 0 required but it was " + n);
         } else if(n == Long.MAX_VALUE) {
            // Long.MAX_VALUE takes a path that emits the items without decrementing the count. On
            // an empty array this path calls c() straight away unless a() is true.
            if(BackpressureMath.getAndAddCapped(this, n) == 0L) {
               Subscriber<? super T> downstream = this.subscriber;
               T[] array = this.items;
               int length = array.length;

               int i;
               for(i = 0; i < length; ++i) {
                  T v = array[i];
                  if(downstream.a()) {
                     return;
                  }

                  downstream.onNext(v);
               }

               if(!downstream.a()) {
                  downstream.c();
               }

            }
         } else if(n != 0L && BackpressureMath.getAndAddCapped(this, n) == 0L) {
            // With five items, request(2) raises the count from 0 to 2 and emits items 0 and 1. It
            // then finds get()+e = 0, saves index 2 and subtracts 2, which leaves 0, so it exits.
            // A later request(10) resumes at index 2.
            Subscriber<? super T> downstream = this.subscriber;
            T[] a = this.items;
            int len = a.length;
            int idx = this.index;
            // emitted items, counted as a negative delta to the requested amount
            long e = 0L;

            while(true) {
               while(n != 0L && idx != len) {
                  if(downstream.a()) {
                     return;
                  }

                  downstream.onNext(a[idx]);
                  ++idx;
                  // After the last item it returns without lowering the count, so the count stays
                  // above zero and later requests never re-enter the loop.
                  if(idx == len) {
                     if(!downstream.a()) {
                        downstream.c();
                     }

                     return;
                  }

                  --e;
                  --n;
               }

               // Re-reading the count picks up requests added while emitting; a nonzero result
               // keeps going without touching the shared value.
               n = this.get() + e;
               if(n == 0L) {
                  this.index = idx;
                  // index is stored before the subtraction so that whichever request next raises
                  // the count from zero resumes from the right slot.
                  n = this.addAndGet(e);
                  if(n == 0L) {
                     break;
                  }

                  e = 0L;
               }
            }
         }

      }

      public ArrayProducer(Subscriber<? super T> downstream, T[] items) {
         this.subscriber = downstream;
         this.items = items;
      }
   }
}
