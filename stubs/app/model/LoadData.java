// Stand-in for the image loader's (Glide) ModelLoader.LoadData, made from a cache key and a fetcher (not read back).
package app.model;

import com.bumptech.glide.load.data.DataFetcher;

public class LoadData {
    public LoadData(Object sourceKey, DataFetcher fetcher) {
    }
}
