/*
 * LRU cache with two modes chosen by constructor. Kind 0 holds cacheable resources weighed by
 * their size and hands evicted ones to an engine's recycler. Kind 1 holds at most 500 model keys
 * and returns evicted keys to the shared ModelKey queue for reuse.
 */
package app.cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.CacheableResource;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.cache.MemoryCache.ResourceRemovedListener;
import com.bumptech.glide.load.model.ModelCache.ModelKey;
import com.bumptech.glide.util.LruCache;

import java.util.ArrayDeque;

import app.popup.CompatHelper;

public final class ResourceLruCache extends LruCache {
    public final int kind;
    /**
     * For kind 0 the constructor leaves this null, and while it stays null evicted resources are
     * not recycled; kind 1 stores the helper but never reads it here.
     */
    public Object owner;

    public ResourceLruCache(long maxSize) {
        super(maxSize);
        this.kind = 0;
    }

    public ResourceLruCache(CompatHelper compatHelper) {
        // Every entry weighs 1 in this mode, so 500 is an entry count.
        super(500L);
        this.kind = 1;
        this.owner = compatHelper;
    }

    @Override
    public final int getSize(Object item) {
        switch (this.kind) {
            case 0:
                CacheableResource resource = (CacheableResource) item;
                // A null entry weighs 1; a resource reporting size 4096 takes 4096 of maxSize.
                return resource == null ? 1 : resource.getSize();
            default:
                return 1;
        }
    }

    @Override
    public final void onItemEvicted(Object key, Object item) {
        Engine engine = null;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                Key cacheKey = (Key) key;
                CacheableResource resource = (CacheableResource) item;
                ResourceRemovedListener listener = (ResourceRemovedListener) owner;
                if (listener != null) {
                    if (resource != null) {
                        // Evicted resources go to the engine's recycler, so the owner must then be
                        // an Engine or the cast throws.
                        engine = (Engine) listener;
                        engine.recycler.recycle(resource, true);
                        return;
                    }
                    return;
                }
                return;
            default:
                ModelKey pooledKey = (ModelKey) key;
                // Throws NullPointerException on a null key before it can reach the queue.
                pooledKey.getClass();
                ArrayDeque arrayDeque = ModelKey.KEY_QUEUE;
                // KEY_QUEUE is static and shared, so each offer locks on the queue itself.
                synchronized (arrayDeque) {
                    arrayDeque.offer(pooledKey);
                }
                return;
        }
    }
}
