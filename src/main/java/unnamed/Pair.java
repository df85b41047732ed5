package unnamed;

import java.io.Serializable;

/**
 * Immutable holder of two nullable values; equality and hash depend on both.
 */
final class Pair<K, V> implements Serializable {
  /** Key of this {@code Pair}. */
  public final K first;

  /** Value of this {@code Pair}. */
  public final V second;

  /**
   * Creates a new pair
   * @param first The first element
   * @param second The second element
   */
  public Pair(final K first, final V second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(final Object o) {
    if (!(o instanceof Pair)) {
      return false;
    }

    final Pair<?, ?> pair = (Pair<?, ?>) o;
    // Two nulls in the same position count as equal.
    return (this.first == null ? pair.first == null : this.first.equals(pair.first)) &&
            (this.second == null ? pair.second == null : this.second.equals(pair.second));
  }

  @Override
  public int hashCode() {
    // XOR hashing makes (a, b) and (b, a) collide, and a pair of two equal values hashes to 0.
    return (this.first == null ? 0 : this.first.hashCode()) ^ (this.second == null ? 0 : this.second.hashCode());
  }

  @Override
  public String toString() {
    return first + "=" + second;
  }
}
