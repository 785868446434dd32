package app.model;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Stand-in for the image loader's (Glide) ModelLoader.LoadData: a cache key and the fetcher for
 * its data.
 */
public class LoadData {
    public final Object sourceKey;
    public final DataFetcher fetcher;

    public LoadData(Object sourceKey, DataFetcher fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
