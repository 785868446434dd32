// Stand-in for the image loader's (Glide) DataUrlLoader/FileLoader fetchers: kind 0 a "data:" URL, kind 1 a File.
package app.model;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.popup.CompatHelper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.FileLoader.FileOpener;

/**
 * Glide's file fetcher catches only FileNotFoundException and its data URL fetcher only
 * IllegalArgumentException; here either kind sends any IOException or IllegalArgumentException to
 * onLoadFailed.
 */
public class ModelDataFetcher implements DataFetcher {
    public final int kind;
    public final Object model;
    public final Object opener;
    private Object data;

    public ModelDataFetcher(int kind, Object model, Object opener) {
        this.kind = kind;
        this.model = model;
        this.opener = opener;
    }

    @Override
    public Class getDataClass() {
        return kind == 0 ? InputStream.class : ((FileOpener) opener).getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        try {
            if (kind == 0) {
                data = CompatHelper.decodeDataUrl((String) model);
            } else {
                data = ((FileOpener) opener).open((File) model);
            }
            callback.onDataReady(data);
        } catch (IOException | IllegalArgumentException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        Object current = data;
        data = null;
        try {
            if (kind == 0) {
                if (current != null) {
                    ((Closeable) current).close();
                }
            } else if (current != null) {
                ((FileOpener) opener).close(current);
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void cancel() {
    }
}
