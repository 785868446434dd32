/*
 * Maps Glide cache keys to files on disk and stores a resource under a key.
 */
package app.cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public interface CacheFileResolver {
    File getCacheFile(Key cacheKey);

    void writeResource(Key cacheKey, Resource resource);
}
