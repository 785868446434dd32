/*
 * Builds a Glide DiskLruCacheWrapper in the context's cache directory, or in a subdirectory named
 * by the config, capped at maxSizeBytes; returns null when no usable directory exists.
 */
package app.cache;

import android.content.Context;

import config.CacheConfig;

import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

public abstract class DiskCacheFactory {
    public final CacheConfig cacheConfig;
    /**
     * 262144000 bytes is 250 × 1024 × 1024, i.e. 250 MiB.
     */
    public final long maxSizeBytes = 262144000;

    public DiskCacheFactory(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public final DiskLruCacheWrapper createDiskCache() {
        CacheConfig cacheConfig = this.cacheConfig;
        File cacheDir = ((Context) cacheConfig.context).getCacheDir();
        File file = null;
        // getCacheDir can return null, in which case file stays null and no cache is built.
        if (cacheDir != null) {
            if (((String) cacheConfig.diskCacheName) != null) {
                file = new File(cacheDir, (String) cacheConfig.diskCacheName);
            } else {
                file = cacheDir;
            }
        }
        if (file == null) {
            return null;
        }
        // An existing directory is reused, otherwise mkdirs must succeed, so a path taken by a
        // plain file yields null.
        if (file.isDirectory() || file.mkdirs()) {
            return new DiskLruCacheWrapper(file, this.maxSizeBytes);
        }
        return null;
    }
}
