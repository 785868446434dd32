package util;

/**
 * Stand-in for the image loader's (Glide) LruCache, as the resource cache extends it: its size
 * limit and the two hooks the subclass overrides (an item's weight, an item evicted). Nothing
 * here puts items in, so it holds none.
 */
public class LruCache {
    public LruCache(long maxSize) {
    }

    public int getSize(Object item) {
        return 1;
    }

    public void onItemEvicted(Object key, Object item) {
    }
}
