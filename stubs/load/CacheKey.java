// Stand-in for the image loader's (Glide) Key: identifies a cached resource (equals/hashCode).
package load;

public interface CacheKey {
}
