package pool;

import app.pool.ObjectPool;

/** A pool that makes a new object when it has none and clears objects given back to it. */
public class ManagedPool extends ObjectPool {
    public final PoolManager manager;

    public ManagedPool(PoolManager manager, int maxSize) {
        super(maxSize, manager.kind);
        this.manager = manager;
    }

    @Override
    public Object acquire() {
        Object object = super.acquire();
        return object != null ? object : manager.create();
    }

    @Override
    public boolean release(Object object) {
        manager.clear(object);
        return super.release(object);
    }
}
