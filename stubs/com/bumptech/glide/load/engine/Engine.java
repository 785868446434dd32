// Stand-in for the image loader's (Glide) Engine as the memory cache's removal listener: owns the resource recycler.
// Its DecodeJobFactory is made from a disk cache provider and a pool, its EngineJobFactory from executors, listeners
// and a pool; neither makes a job.
package com.bumptech.glide.load.engine;

import app.lazy.LazyValue;
import app.pool.ObjectPool;

import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;

public class Engine implements MemoryCache.ResourceRemovedListener {
    public final ResourceRecycler recycler = new ResourceRecycler();

    public static class DecodeJobFactory {
        public DecodeJobFactory(LazyValue diskCacheProvider, ObjectPool pool) {
        }
    }

    public static class EngineJobFactory {
        public EngineJobFactory(GlideExecutor diskCacheExecutor, GlideExecutor sourceExecutor,
                GlideExecutor sourceUnlimitedExecutor, GlideExecutor animationExecutor, EngineJobListener jobListener,
                EngineResource.ResourceListener resourceListener, ObjectPool pool) {
        }
    }
}
