package engine;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the image loader's (Glide) ResourceRecycler: recycles a resource, on the next main
 * loop turn when asked (or when already recycling).
 */
public class ResourceRecycler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isRecycling;

    public synchronized void recycle(Resource resource, boolean forceNextFrame) {
        if (!(resource instanceof CacheableResource)) {
            return;
        }
        CacheableResource cacheable = (CacheableResource) resource;
        if (isRecycling || forceNextFrame) {
            handler.post(cacheable::recycle);
        } else {
            isRecycling = true;
            cacheable.recycle();
            isRecycling = false;
        }
    }
}
