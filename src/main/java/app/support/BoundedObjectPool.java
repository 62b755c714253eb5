/*
 * Holds up to a fixed number of objects as a last-in, first-out stack: release pushes onto the
 * array, acquire pops the most recently released object, and count marks the top.
 */
package app.support;

import androidx.core.util.Pools;

/**
 * Simple bounded free-list.
 */
public class BoundedObjectPool implements Pools.Pool {
    private final Object[] items;
    private int count;

    public BoundedObjectPool(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }

        this.items = new Object[capacity];
    }

    @Override
    public boolean release(Object item) {
        // Checks by identity over the filled slots, so releasing the same instance twice throws.
        if (contains(item)) {
            throw new IllegalStateException("Already in the pool!");
        }

        if (count >= items.length) {
            return false;
        }

        items[count] = item;
        ++count;
        return true;
    }

    @Override
    public Object acquire() {
        if (count <= 0) {
            return null;
        }

        int index = count - 1;
        Object result = items[index];
        // Nulls the vacated slot so the pool keeps no reference to an object it has handed out.
        items[index] = null;
        --count;
        return result;
    }

    private boolean contains(Object item) {
        for (int i = 0; i < count; ++i) {
            if (items[i] == item) {
                return true;
            }
        }
        return false;
    }
}
