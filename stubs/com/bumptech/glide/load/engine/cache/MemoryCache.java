// Stand-in for the image loader's (Glide) MemoryCache: its ResourceRemovedListener (type only).
package com.bumptech.glide.load.engine.cache;

public interface MemoryCache {
    interface ResourceRemovedListener {
    }
}
