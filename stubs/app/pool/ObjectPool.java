// Stand-in for androidx.core's Pools.SimplePool (also as pools.ObjectPool): the platform's pool of up to maxSize instances.
package app.pool;

import android.util.Pools;

public class ObjectPool extends Pools.SimplePool<Object> {
    public ObjectPool(int maxSize, int kind) {
        super(maxSize);
    }
}
