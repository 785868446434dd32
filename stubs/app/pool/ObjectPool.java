package app.pool;

/**
 * Stand-in for androidx.core's Pools.SimplePool (the one pool class; pools.ObjectPool is the same
 * under another name): keeps up to maxSize released instances for reuse.
 */
public class ObjectPool {
    private final Object[] pool;
    private int poolSize;
    public final int kind;

    public ObjectPool(int maxSize, int kind) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.pool = new Object[maxSize];
        this.kind = kind;
    }

    /** Returns a pooled instance, or null when the pool is empty. */
    public Object acquire() {
        if (poolSize > 0) {
            int last = poolSize - 1;
            Object instance = pool[last];
            pool[last] = null;
            poolSize--;
            return instance;
        }
        return null;
    }

    /** Keeps the instance for reuse; false when the pool is full. */
    public boolean release(Object instance) {
        for (int i = 0; i < poolSize; i++) {
            if (pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (poolSize < pool.length) {
            pool[poolSize] = instance;
            poolSize++;
            return true;
        }
        return false;
    }
}
