package app.pool;

import android.util.Pools;

/**
 * Stand-in for androidx.core's Pools.SimplePool (the one pool class; pools.ObjectPool is the same
 * under another name): the platform's own SimplePool keeps up to maxSize released instances for
 * reuse; acquire gives null when it is empty.
 */
public class ObjectPool extends Pools.SimplePool<Object> {
    public ObjectPool(int maxSize, int kind) {
        super(maxSize);
    }
}
