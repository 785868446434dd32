// Stand-in for the image loader's (Glide) InternalCacheDiskCacheFactory settings: the context and the cache folder name.
package config;

public class CacheConfig {
    public Object context;
    public Object diskCacheName;
}
