// Stand-in for the image loader's (Glide) UnitModelLoader: every model is its own data.
package app.image;

import app.load.DataSource;
import app.load.Options;
import app.model.LoadData;
import app.model.ModelLoader;
import app.popup.CompatHelper;
import app.signature.GlideUrlCache;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

public class DelegateModelLoader implements ModelLoader {
    public DelegateModelLoader(CompatHelper helper) {
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        return new LoadData(new GlideUrlCache(model), new DataFetcher() {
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
