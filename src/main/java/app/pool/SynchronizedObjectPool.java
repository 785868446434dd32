/*
 * Object pool that serializes acquire and release on a lock owned by each instance, and rejects a
 * null instance before taking the lock.
 */
package app.pool;

import app.sync.AtomicHelper;

import pools.ObjectPool;

public final class SynchronizedObjectPool extends ObjectPool {
    public final Object lock = new Object();

    public SynchronizedObjectPool(int maxSize) {
        super(maxSize, 1);
    }

    @Override
    public final boolean release(Object object) {
        // A null instance fails here and never reaches the pool or the lock.
        AtomicHelper.checkParameterNotNull(object, "instance");
        boolean released;
        // Both acquire and release hold the same lock, so the unsynchronized base pool sees one
        // caller at a time.
        synchronized (this.lock) {
            released = super.release(object);
        }
        return released;
    }

    @Override
    public final Object acquire() {
        Object acquired;
        synchronized (this.lock) {
            acquired = super.acquire();
        }
        return acquired;
    }
}
