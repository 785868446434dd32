package app.model;

/**
 * Stand-in for the image loader's (Glide) ModelLoaderFactory.
 */
public interface ModelLoaderFactory {
    ModelLoader build(MultiModelLoaderFactory factory);

    void teardown();
}
