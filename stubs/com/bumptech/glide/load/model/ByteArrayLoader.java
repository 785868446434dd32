// Stand-in for the image loader's (Glide) ByteArrayLoader: its Converter (bytes to the data type) and its Fetcher
// (converts the bytes it holds).
package com.bumptech.glide.load.model;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Unlike Glide's ByteArrayLoader, which is itself a ModelLoader, this stub class only nests the
 * Converter and Fetcher types.
 */
public final class ByteArrayLoader {
    public interface Converter {
        Object convert(byte[] bytes);

        Class getDataClass();
    }

    public static class Fetcher implements DataFetcher {
        public final byte[] model;
        public final Converter converter;

        public Fetcher(byte[] model, Converter converter) {
            this.model = model;
            this.converter = converter;
        }

        @Override
        public Class getDataClass() {
            return converter.getDataClass();
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback callback) {
            callback.onDataReady(converter.convert(model));
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }
    }
}
