/*
 * Fixed-capacity object pool that hands back the most recently released instance first. Releases
 * fill the next free slot and acquire takes from the top, so live entries always sit in indexes
 * below size.
 */
package unnamed;

import androidx.core.util.Pools.Pool;

public class SimplePool<T> implements Pool<T> {
    private final Object[] pool;

    private int size;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.pool = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) pool[lastPooledIndex];
            // Clearing the slot drops the pool's reference, so a handed-out object is not kept
            // alive by the array.
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {

        boolean isInPool = false;
        // Checks by reference identity, not equals: releasing the same object twice throws, and a
        // full pool returns false without storing it. Example: with max size 2, releasing a, b, c
        // returns true, true, false; acquire then returns b.
        for (int i = 0; i < size; i++) {
            if (pool[i] == instance) {
                isInPool = true;
                break;
            }
        }
        if (isInPool) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        return false;
    }

}
