// Stand-in for the image loader's (Glide) ResourceRecycler: recycles now, or on the next main loop turn if asked or busy.
package com.bumptech.glide.load.engine;

import android.os.Handler;
import android.os.Looper;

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
