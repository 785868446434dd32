// Stand-in for the image loader's (Glide) LruCache as the resource cache extends it: the hooks it overrides; no items.
package com.bumptech.glide.util;

public class LruCache {
    public LruCache(long maxSize) {
    }

    public int getSize(Object item) {
        return 1;
    }

    public void onItemEvicted(Object key, Object item) {
    }
}
