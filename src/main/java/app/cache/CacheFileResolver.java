package app.cache;

import load.CacheKey;

import engine.Resource;

import java.io.File;

/**
 * Resolves a cache key to its file and writes resources by key.
 */
public interface CacheFileResolver {
    File getCacheFile(CacheKey cacheKey);

    void writeResource(CacheKey cacheKey, Resource resource);
}
