package pool;

import java.util.HashMap;

import app.pool.ObjectPool;

/** Pools shared by the whole process. */
public final class SharedPools {
    public static final ObjectPool stringBuilderPool = new ManagedPool(new PoolManager(0), 8);
    public static final HashMap registry = new HashMap();
}
