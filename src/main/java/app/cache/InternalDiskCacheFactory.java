/*
 * Disk cache factory that keeps the inherited cache-directory logic unchanged.
 */
package app.cache;

import config.CacheConfig;

public final class InternalDiskCacheFactory extends DiskCacheFactory {
    public InternalDiskCacheFactory(CacheConfig cacheConfig) {
        super(cacheConfig);
    }
}
