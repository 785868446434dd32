package engine;

/**
 * Stand-in for the image loader's (Glide) EngineResource.ResourceListener (type only).
 */
public interface ResourceListener {
}
