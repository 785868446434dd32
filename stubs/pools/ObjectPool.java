// Stand-in for androidx.core's Pools.SimplePool under a second name (the same class as app.pool.ObjectPool).
package pools;

public class ObjectPool extends app.pool.ObjectPool {
    public ObjectPool(int maxSize, int kind) {
        super(maxSize, kind);
    }
}
