package engine;

import app.cache.ResourceRemovedListener;

/**
 * Stand-in for the image loader's (Glide) Engine, as the memory cache's removal listener: it owns
 * the recycler for evicted resources.
 */
public class ResourceEngine implements ResourceRemovedListener {
    public final ResourceRecycler recycler = new ResourceRecycler();
}
