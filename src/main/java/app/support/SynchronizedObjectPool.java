/*
 * Runs each release and acquire of the bounded pool under one private lock, so the duplicate
 * check, capacity check and push or pop happen as one step.
 */
package app.support;

/**
 * Thread-safe wrapper around the bounded object pool.
 */
public class SynchronizedObjectPool extends BoundedObjectPool {
    private final Object lock = new Object();

    public SynchronizedObjectPool(int capacity) {
        super(capacity);
    }

    @Override
    public boolean release(Object item) {
        synchronized (lock) {
            return super.release(item);
        }
    }

    @Override
    public Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
