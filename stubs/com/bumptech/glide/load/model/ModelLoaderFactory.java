// Stand-in for the image loader's (Glide) ModelLoaderFactory.
package com.bumptech.glide.load.model;

public interface ModelLoaderFactory {
    ModelLoader build(MultiModelLoaderFactory factory);

    void teardown();
}
