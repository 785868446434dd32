// Stand-in for the image loader's (Glide) DiskLruCacheWrapper: one file per key in a directory; it writes nothing.
package app.cache.disk;

import java.io.File;

import app.cache.CacheFileResolver;

import engine.Resource;

import load.CacheKey;

public class DiskLruCache implements CacheFileResolver {
    public final File directory;

    public DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
    }

    @Override
    public File getCacheFile(CacheKey cacheKey) {
        File file = new File(directory, Integer.toHexString(cacheKey.hashCode()) + ".0");
        return file.exists() ? file : null;
    }

    @Override
    public void writeResource(CacheKey cacheKey, Resource resource) {
    }
}
