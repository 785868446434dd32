// Stand-in for the image loader's (Glide) DataFetcher: fetches a model's data and reports it.
package com.bumptech.glide.load.data;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface DataFetcher {
    Class getDataClass();

    DataSource getDataSource();

    void loadData(Priority priority, DataCallback callback);

    void cleanup();

    void cancel();

    interface DataCallback {
        void onDataReady(Object data);

        void onLoadFailed(Exception e);
    }
}
