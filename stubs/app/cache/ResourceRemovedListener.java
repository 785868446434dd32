package app.cache;

/**
 * Stand-in for the image loader's (Glide) MemoryCache.ResourceRemovedListener (type only).
 */
public interface ResourceRemovedListener {
}
