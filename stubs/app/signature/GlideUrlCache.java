package app.signature;

/**
 * Stand-in for the image loader's (Glide) ObjectKey: a cache key equal when its object is equal.
 */
public class GlideUrlCache {
    public final Object object;

    public GlideUrlCache(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideUrlCache && object.equals(((GlideUrlCache) o).object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }
}
