// Stand-in for the image loader's (Glide) EngineResource.ResourceListener (type only).
package engine;

public interface ResourceListener {
}
