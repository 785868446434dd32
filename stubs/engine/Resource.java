// Stand-in for the image loader's (Glide) Resource: a loaded value held by the caches.
package engine;

public interface Resource {
}
