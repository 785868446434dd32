package engine;

/**
 * Stand-in for the image loader's (Glide) Resource members the memory cache uses: its size in
 * bytes, and giving it back once evicted.
 */
public interface CacheableResource extends Resource {
    int getSize();

    void recycle();
}
