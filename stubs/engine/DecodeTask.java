// Stand-in for the image loader's (Glide) Engine.DecodeJobFactory, made from a disk cache provider and a pool (no job).
package engine;

import app.lazy.LazyValue;
import app.pool.ObjectPool;

public class DecodeTask {
    public DecodeTask(LazyValue diskCacheProvider, ObjectPool pool) {
    }
}
