// Stand-in for the image loader's (Glide) ObjectKey: the cache key made for a model (nothing here compares keys).
package app.signature;

public class GlideUrlCache {
    public GlideUrlCache(Object object) {
    }
}
