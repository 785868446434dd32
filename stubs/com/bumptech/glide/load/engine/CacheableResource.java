// Stand-in for the image loader's (Glide) Resource members the memory cache uses: size in bytes, recycle once evicted.
package com.bumptech.glide.load.engine;

public interface CacheableResource extends Resource {
    int getSize();

    void recycle();
}
