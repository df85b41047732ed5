/*
 * Immutable pair of two nullable values with value-based equality and hashing.
 */
package unnamed;

@SuppressWarnings("unchecked")
public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Any `Pair2` can match, whatever its type parameters; each component is compared through
     * `b.b`.
     */
    public boolean equals(Object o) {
        if (!(o instanceof Pair2)) {
            return false;
        } else {
            Pair2 other = (Pair2)o;
            return androidx.core.app.b.b(other.first, this.first) && androidx.core.app.b.b(other.second, this.second);
        }
    }

    /**
     * A null component counts as 0 and the two hashes are XORed. For example, 5 and 3 give 6;
     * equal component hashes give 0, and swapped pairs hash alike.
     */
    public int hashCode() {
        int firstHash = this.first == null ? 0 : this.first.hashCode();
        int secondHash;
        if (this.second == null) {
            secondHash = 0;
        } else {
            secondHash = this.second.hashCode();
        }

        return firstHash ^ secondHash;
    }

    /**
     * Renders as `Pair{first second}`, with nulls written as "null".
     */
    public String toString() {
        return CommonUtils.newBuilderFromString("Pair{").append(String.valueOf(this.first)).append(" ").append(String.valueOf(this.second)).append("}").toString();
    }
}
