// Stand-in for the image loader's (Glide) DiskLruCacheWrapper: one file per key in a directory; it writes nothing.
package com.bumptech.glide.load.engine.cache;

import java.io.File;

import app.cache.CacheFileResolver;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public class DiskLruCacheWrapper implements CacheFileResolver {
    public final File directory;

    public DiskLruCacheWrapper(File directory, long maxSize) {
        this.directory = directory;
    }

    @Override
    public File getCacheFile(Key cacheKey) {
        File file = new File(directory, Integer.toHexString(cacheKey.hashCode()) + ".0");
        return file.exists() ? file : null;
    }

    @Override
    public void writeResource(Key cacheKey, Resource resource) {
    }
}
