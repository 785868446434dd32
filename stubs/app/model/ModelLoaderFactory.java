// Stand-in for the image loader's (Glide) ModelLoaderFactory.
package app.model;

public interface ModelLoaderFactory {
    ModelLoader build(MultiModelLoaderFactory factory);

    void teardown();
}
