// Stand-in for the image loader's (Glide) Engine as the memory cache's removal listener: owns the resource recycler.
package engine;

import app.cache.ResourceRemovedListener;

public class ResourceEngine implements ResourceRemovedListener {
    public final ResourceRecycler recycler = new ResourceRecycler();
}
