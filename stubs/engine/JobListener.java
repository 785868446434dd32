package engine;

/**
 * Stand-in for the image loader's (Glide) EngineJobListener (type only).
 */
public interface JobListener {
}
