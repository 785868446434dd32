package config;

/**
 * Stand-in for the image loader's (Glide) InternalCacheDiskCacheFactory settings: the context
 * whose cache directory holds the disk cache, and the cache's folder name (null: the directory
 * itself).
 */
public class CacheConfig {
    public final Object context;
    public final Object diskCacheName;

    public CacheConfig(Object context, Object diskCacheName) {
        this.context = context;
        this.diskCacheName = diskCacheName;
    }
}
