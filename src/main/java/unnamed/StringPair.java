/*
 * Serializable pair of strings that stores an empty first value as null. Equality and hashing
 * compare both parts. Serialization goes through SerializedForm, and deserialization builds the
 * pair again through the constructor.
 */
package unnamed;

import com.facebook.internal.Utility;

import java.io.Serializable;

class StringPair implements Serializable {
   private static final long serialVersionUID = 1L;
   private final String first;
   private final String second;

   public StringPair(String first, String second) {
      // Null and empty first values both become null, so pairs built with either are equal.
      this.first = Utility.isNullOrEmpty(first) ? null : first;
      this.second = second;
   }

   /**
    * Writes the pair as a SerializedForm in place of this object.
    */
   private Object writeReplace() {
      return new StringPair.SerializedForm(this.first, this.second);
   }

   public String getFirst() {
      return this.first;
   }

   public String getSecond() {
      return this.second;
   }

   public boolean equals(Object other) {
      if(!(other instanceof StringPair)) {
         return false;
      } else {
         StringPair pair = (StringPair)other;
         return Utility.areObjectsEqual((Object)pair.first, (Object)this.first)
                 && Utility.areObjectsEqual((Object)pair.second, (Object)this.second);
      }
   }

   /**
    * Null parts add nothing to the XOR. Because XOR ignores order, ("a","b") and ("b","a") hash
    * the same.
    */
   public int hashCode() {
      int hash = 0;
      if(this.first != null) {
         hash ^= this.first.hashCode();
      }

      if(this.second != null) {
         hash ^= this.second.hashCode();
      }

      return hash;
   }

   static class SerializedForm implements Serializable {
      private static final long serialVersionUID = -2488473066578201069L;
      private final String first;
      private final String second;

      SerializedForm(String first, String second) {
         this.first = first;
         this.second = second;
      }

      /**
       * Rebuilds the pair through the constructor, so the empty-to-null rule applies again after
       * reading.
       */
      private Object readResolve() {
         return new StringPair(this.first, this.second);
      }
   }
}
