// Stand-in for the image loader's (Glide) UnitModelLoader: every model is its own data.
package com.bumptech.glide.load.model;

import app.popup.CompatHelper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.signature.ObjectKey;

/**
 * This matches Glide's UnitModelLoader, except that the constructor takes a CompatHelper argument
 * and ignores it, while Glide's constructor takes none.
 */
public class UnitModelLoader implements ModelLoader {
    public UnitModelLoader(CompatHelper helper) {
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return new LoadData(new ObjectKey(model), new DataFetcher() {
            @Override
            public Class getDataClass() {
                return model.getClass();
            }

            @Override
            public DataSource getDataSource() {
                return DataSource.LOCAL;
            }

            @Override
            public void loadData(Priority priority, DataCallback callback) {
                callback.onDataReady(model);
            }

            @Override
            public void cleanup() {
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public boolean handles(Object model) {
        return true;
    }
}
