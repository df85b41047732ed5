/*
 * Supplies Set and Collection views of entries, keys and values over a map. Subclasses store the
 * map as indexed rows, with a key column at offset 0 and a value column at offset 1. The views
 * hold no fields of their own: every read, write and removal goes through the abstract col* and
 * indexOf* primitives, so changes made through a view reach the backing map at once. The iterators
 * walk row indices from 0 and step their counters back after a removal, which relies on colRemove
 * shifting later rows down by one.
 */
package unnamed;

import androidx.core.util.ObjectsCompat;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

abstract class MapCollections<K, V> {
   MapCollections<K, V>.EntrySet entrySet;
   MapCollections<K, V>.KeySet keySet;
   MapCollections<K, V>.ValuesCollection values;

   protected abstract void colClear();

   protected abstract void colPut(K key, V value);

   protected abstract int colSize();

   protected abstract V colSetValue(int index, V value);

   /**
    * offset selects the column: 0 yields the key of row index and 1 yields its value, as every
    * caller here uses it.
    */
   protected abstract Object colGetEntry(int index, int offset);

   protected abstract int indexOfKey(Object key);

   protected abstract int indexOfValue(Object value);

   protected abstract Map<K, V> getMap();

   protected abstract void colRemove(int index);

   /**
    * Copies one column into a fresh array sized to colSize(); an empty map gives a zero-length
    * array.
    */
   public Object[] colToArray(int offset) {
      int N = this.colSize();
      Object[] result = new Object[N];

      for(int i = 0; i < N; ++i) {
         result[i] = this.colGetEntry(i, offset);
      }

      return result;
   }

   /**
    * Follows the Collection.toArray(T[]) contract. The passed array is reused when it has room;
    * otherwise a new one of the same component type is made by reflection. When the array is
    * longer than the column, the slot right after the last element is set to null. For example, a
    * length-5 array with 3 rows gets elements at 0 to 2, null at 3, and index 4 untouched.
    */
   public <T> T[] colToTypedArray(T[] array, int offset) {
      int N = this.colSize();
      T[] result = array.length < N?(T[]) Array.newInstance(array.getClass().getComponentType(), N):array;

      for(int i = 0; i < N; ++i) {
         result[i] = (T) this.colGetEntry(i, offset);
      }

      if(result.length > N) {
         result[N] = null;
      }

      return result;
   }

   /**
    * Removes, through the key set's iterator, every key the collection lacks, and reports a change
    * by comparing sizes before and after.
    */
   public static <K, V> boolean retainKeys(Map<K, V> map, Collection<?> collection) {
      int size = map.size();
      Iterator it = map.keySet().iterator();

      while(it.hasNext()) {
         if(!collection.contains(it.next())) {
            it.remove();
         }
      }

      return size != map.size();
   }

   /**
    * Implements Set.equals: the sets must have the same size and set must contain all of s. A
    * NullPointerException or ClassCastException from containsAll, raised by sets that reject null
    * or foreign types, counts as not equal.
    */
   public static <T> boolean equalsSet(Set<T> set, Object object) {
      if(set == object) {
         return true;
      } else if(!(object instanceof Set)) {
         return false;
      } else {
         Set<?> s = (Set)object;

         try {
            return set.size() == s.size() && set.containsAll(s);
         } catch (NullPointerException | ClassCastException c) {
            return false;
         }
      }
   }

   /**
    * Iterates one column by row index. size is captured at construction and lowered on each
    * remove, so rows added later are not visited.
    */
   final class ColumnIterator<T> implements Iterator<T> {
      final int column;
      int index;
      int size;
      boolean canRemove = false;

      ColumnIterator(int column) {
         this.column = column;
         this.size = MapCollections.this.colSize();
      }

      public boolean hasNext() {
         return this.index < this.size;
      }

      public T next() {
         if(!this.hasNext()) {
            throw new NoSuchElementException();
         } else {
            Object res = MapCollections.this.colGetEntry(this.index, this.column);
            ++this.index;
            this.canRemove = true;
            return (T) res;
         }
      }

      /**
       * Stepping index back makes the next call read the same index again, which now holds the row
       * that followed the removed one. canRemove allows one remove per next, as Iterator requires.
       */
      public void remove() {
         if(!this.canRemove) {
            throw new IllegalStateException();
         } else {
            --this.index;
            --this.size;
            this.canRemove = false;
            MapCollections.this.colRemove(this.index);
         }
      }
   }

   /**
    * Serves as both the iterator and the single Map.Entry it returns. The entry therefore reads
    * whatever row index currently points at and cannot be kept past the next call to next or
    * remove, and the entry methods throw when no row is current. With three rows, last is 2 and
    * index starts at -1, so next moves index to 0, 1 and 2, and hasNext turns false at 2.
    */
   final class MapEntryIterator implements Iterator, Map.Entry<K, V> {
      int last = MapCollections.this.colSize() - 1;
      int index = -1;
      boolean hasCurrent = false;

      MapEntryIterator() {
      }

      public Map.Entry<K, V> next() {
         if(!this.hasNext()) {
            throw new NoSuchElementException();
         } else {
            ++this.index;
            this.hasCurrent = true;
            return this;
         }
      }

      /**
       * Lowering index and last keeps the next call to next on the row that slid into the removed
       * slot, and keeps the end aligned with the shrunken map.
       */
      public void remove() {
         if(!this.hasCurrent) {
            throw new IllegalStateException();
         } else {
            MapCollections.this.colRemove(this.index);
            --this.index;
            --this.last;
            this.hasCurrent = false;
         }
      }

      public K getKey() {
         if(!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else {
            return (K) MapCollections.this.colGetEntry(this.index, 0);
         }
      }

      public V getValue() {
         if(!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else {
            return (V) MapCollections.this.colGetEntry(this.index, 1);
         }
      }

      public V setValue(V object) {
         if(!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else {
            return (V) MapCollections.this.colSetValue(this.index, object);
         }
      }

      public final boolean equals(Object o) {
         if(!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else if(!(o instanceof Map.Entry)) {
            return false;
         } else {
            Map.Entry<?, ?> e = (Map.Entry)o;
            // Follows Map.Entry.equals, comparing key and value against the current row with
            // null-safe equality.
            return ObjectsCompat.equals(e.getKey(), MapCollections.this.colGetEntry(this.index, 0)) && ObjectsCompat.equals(e.getValue(), MapCollections.this.colGetEntry(this.index, 1));
         }
      }

      public final int hashCode() {
         if(!this.hasCurrent) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
         } else {
            Object key = MapCollections.this.colGetEntry(this.index, 0);
            Object value = MapCollections.this.colGetEntry(this.index, 1);
            // Map.Entry hash form: key hash XOR value hash, with null counting as 0.
            return (key == null?0:key.hashCode()) ^ (value == null?0:value.hashCode());
         }
      }

      public final String toString() {
         return this.getKey() + "=" + this.getValue();
      }

      public boolean hasNext() {
         return this.index < this.last;
      }
   }

   /**
    * Entry view in which only addAll, clear and the query methods work; add, remove, the bulk
    * removals and toArray throw UnsupportedOperationException.
    */
   final class EntrySet implements Set {
      public boolean add(Object object) {
         throw new UnsupportedOperationException();
      }

      public boolean addAll(Collection collection) {
         int N = MapCollections.this.colSize();
         Iterator it = collection.iterator();

         while(it.hasNext()) {
            Map.Entry e = (Map.Entry)it.next();
            // Each entry goes through colPut, and the result compares sizes. Replacing the value
            // of a key already present changes the map yet returns false.
            MapCollections.this.colPut((K) e.getKey(), (V) e.getValue());
         }

         if(N != MapCollections.this.colSize()) {
            return true;
         } else {
            return false;
         }
      }

      public void clear() {
         MapCollections.this.colClear();
      }

      public boolean contains(Object object) {
         if(!(object instanceof Map.Entry)) {
            return false;
         } else {
            Map.Entry e = (Map.Entry)object;
            // Finds the row by key and then compares the stored value, so an entry with the right
            // key but another value is not contained.
            int index = MapCollections.this.indexOfKey(e.getKey());
            if(index < 0) {
               return false;
            } else {
               Object v = MapCollections.this.colGetEntry(index, 1);
               return ObjectsCompat.equals(v, e.getValue());
            }
         }
      }

      public boolean containsAll(Collection collection) {
         Iterator it = collection.iterator();

         Object o;
         // Stops at the first element not contained; an empty collection yields true.
         do {
            if(!it.hasNext()) {
               return true;
            }

            o = it.next();
         } while(this.contains(o));

         return false;
      }

      public boolean equals(Object object) {
         return MapCollections.equalsSet(this, object);
      }

      public int hashCode() {
         int result = 0;

         // Sums the entry hashes in Map.Entry form, which the Set.hashCode contract requires so
         // that equal sets hash alike.
         for(int i = MapCollections.this.colSize() - 1; i >= 0; --i) {
            Object key = MapCollections.this.colGetEntry(i, 0);
            Object value = MapCollections.this.colGetEntry(i, 1);
            result += (key == null?0:key.hashCode()) ^ (value == null?0:value.hashCode());
         }

         return result;
      }

      public boolean isEmpty() {
         return MapCollections.this.colSize() == 0;
      }

      public Iterator<Map.Entry<K, V>> iterator() {
         return new MapEntryIterator();
      }

      public boolean remove(Object object) {
         throw new UnsupportedOperationException();
      }

      public boolean removeAll(Collection collection) {
         throw new UnsupportedOperationException();
      }

      public boolean retainAll(Collection collection) {
         throw new UnsupportedOperationException();
      }

      public int size() {
         return MapCollections.this.colSize();
      }

      public Object[] toArray() {
         throw new UnsupportedOperationException();
      }

      public Object[] toArray(Object[] array) {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Key view in which removals and queries reach the backing map, while add and addAll throw.
    */
   final class KeySet implements Set<K> {
      public boolean add(K object) {
         throw new UnsupportedOperationException();
      }

      public boolean addAll(Collection<? extends K> collection) {
         throw new UnsupportedOperationException();
      }

      public void clear() {
         MapCollections.this.colClear();
      }

      public boolean contains(Object object) {
         return MapCollections.this.indexOfKey(object) >= 0;
      }

      public boolean containsAll(Collection<?> collection) {
         // Checks through getMap().containsKey rather than indexOfKey, so the result depends on
         // that map's own lookup.
         Map<K, V> map = MapCollections.this.getMap();

         for(Object o : collection) {
            if(!map.containsKey(o)) {
               return false;
            }
         }

         return true;
      }

      public boolean equals(Object object) {
         return MapCollections.equalsSet(this, object);
      }

      public int hashCode() {
         int result = 0;

         // Set.hashCode form: the sum of key hashes, with null counting as 0.
         for(int i = MapCollections.this.colSize() - 1; i >= 0; --i) {
            Object obj = MapCollections.this.colGetEntry(i, 0);
            result += obj == null?0:obj.hashCode();
         }

         return result;
      }

      public boolean isEmpty() {
         return MapCollections.this.colSize() == 0;
      }

      public Iterator<K> iterator() {
         return MapCollections.this.new ColumnIterator<K>(0);
      }

      public boolean remove(Object object) {
         int index = MapCollections.this.indexOfKey(object);
         if(index >= 0) {
            MapCollections.this.colRemove(index);
            return true;
         } else {
            return false;
         }
      }

      public boolean removeAll(Collection<?> collection) {
         // Each key goes through map.remove, and absent keys do nothing. The size comparison
         // reports whether any key was removed.
         Map<K, V> map = MapCollections.this.getMap();
         int size = map.size();

         for(Object o : collection) {
            map.remove(o);
         }

         return size != map.size();
      }

      public boolean retainAll(Collection<?> collection) {
         return MapCollections.retainKeys(MapCollections.this.getMap(), collection);
      }

      public int size() {
         return MapCollections.this.colSize();
      }

      public Object[] toArray() {
         return MapCollections.this.colToArray(0);
      }

      public <T> T[] toArray(T[] array) {
         return MapCollections.this.colToTypedArray(array, 0);
      }
   }

   /**
    * Value view. Values can repeat, so contains and remove use indexOfValue, and remove deletes
    * only the one row that call reports.
    */
   final class ValuesCollection implements Collection<V> {
      public boolean add(V object) {
         throw new UnsupportedOperationException();
      }

      public boolean addAll(Collection<? extends V> collection) {
         throw new UnsupportedOperationException();
      }

      public void clear() {
         MapCollections.this.colClear();
      }

      public boolean contains(Object object) {
         return MapCollections.this.indexOfValue(object) >= 0;
      }

      public boolean containsAll(Collection<?> collection) {
         Iterator it = collection.iterator();

         Object o;
         do {
            if(!it.hasNext()) {
               return true;
            }

            o = it.next();
         } while(this.contains(o));

         return false;
      }

      public boolean isEmpty() {
         return MapCollections.this.colSize() == 0;
      }

      public Iterator<V> iterator() {
         return MapCollections.this.new ColumnIterator<V>(1);
      }

      public boolean remove(Object object) {
         int index = MapCollections.this.indexOfValue(object);
         if(index >= 0) {
            MapCollections.this.colRemove(index);
            return true;
         } else {
            return false;
         }
      }

      public boolean removeAll(Collection<?> collection) {
         int N = MapCollections.this.colSize();
         boolean modified = false;

         // After a removal, i and N step back so the row that slid into slot i is checked too. For
         // values [a, b, a] and the collection {a}, the loop removes row 0, keeps b at the new row
         // 0, then removes the a now at row 1, leaving [b].
         for(int i = 0; i < N; ++i) {
            Object obj = MapCollections.this.colGetEntry(i, 1);
            if(collection.contains(obj)) {
               MapCollections.this.colRemove(i);
               --i;
               --N;
               modified = true;
            }
         }

         return modified;
      }

      public boolean retainAll(Collection<?> collection) {
         int N = MapCollections.this.colSize();
         boolean modified = false;

         // Uses the same step-back scheme as removeAll, but keeps only the rows whose value the
         // collection contains.
         for(int i = 0; i < N; ++i) {
            Object obj = MapCollections.this.colGetEntry(i, 1);
            if(!collection.contains(obj)) {
               MapCollections.this.colRemove(i);
               --i;
               --N;
               modified = true;
            }
         }

         return modified;
      }

      public int size() {
         return MapCollections.this.colSize();
      }

      public Object[] toArray() {
         return MapCollections.this.colToArray(1);
      }

      public <T> T[] toArray(T[] array) {
         return MapCollections.this.colToTypedArray(array, 1);
      }
   }
}
