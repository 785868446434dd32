package engine;

import app.lazy.LazyValue;
import app.pool.ObjectPool;

/**
 * Stand-in for the image loader's (Glide) Engine.DecodeJobFactory, made from the disk cache
 * provider and the pool its jobs would come from (nothing here makes a job).
 */
public class DecodeTask {
    public DecodeTask(LazyValue diskCacheProvider, ObjectPool pool) {
    }
}
