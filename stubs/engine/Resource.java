package engine;

/**
 * Stand-in for the image loader's (Glide) Resource: a loaded value held by the caches.
 */
public interface Resource {
}
