// Stand-in for the image loader's (Glide) ModelLoader: turns a model into load data. Its LoadData is made from a
// cache key and a fetcher (not read back).
package com.bumptech.glide.load.model;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;

public interface ModelLoader {
    LoadData buildLoadData(Object model, int width, int height, Options options);

    boolean handles(Object model);

    class LoadData {
        public LoadData(Object sourceKey, DataFetcher fetcher) {
        }
    }
}
