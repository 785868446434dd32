package app.model;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Stand-in for the image loader's (Glide) ModelLoader.LoadData, made from a cache key and the
 * fetcher for its data (nothing here reads them back).
 */
public class LoadData {
    public LoadData(Object sourceKey, DataFetcher fetcher) {
    }
}
