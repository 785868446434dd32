package engine;

import app.lazy.LazyValue;
import app.pool.ObjectPool;

/**
 * Stand-in for the image loader's (Glide) Engine.DecodeJobFactory: the disk cache provider and the
 * pool its jobs come from.
 */
public class DecodeTask {
    public final LazyValue diskCacheProvider;
    public final ObjectPool pool;

    public DecodeTask(LazyValue diskCacheProvider, ObjectPool pool) {
        this.diskCacheProvider = diskCacheProvider;
        this.pool = pool;
    }
}
