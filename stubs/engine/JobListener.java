// Stand-in for the image loader's (Glide) EngineJobListener (type only).
package engine;

public interface JobListener {
}
