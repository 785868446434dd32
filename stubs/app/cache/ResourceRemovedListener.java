// Stand-in for the image loader's (Glide) MemoryCache.ResourceRemovedListener (type only).
package app.cache;

public interface ResourceRemovedListener {
}
