// Stand-in for the image loader's (Glide) ModelLoader: turns a model into load data.
package app.model;

import app.load.Options;

public interface ModelLoader {
    LoadData buildLoadData(Object model, int width, int height, Options options);

    boolean handles(Object model);
}
