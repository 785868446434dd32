/*
 * One ModelLoader class whose kind picks the model type and the fetcher. Kind 0 takes a GlideUrl
 * and fetches it with OkHttpFetcher over a CallFactory. Kind 1 takes a byte array and uses the
 * ByteArrayLoader fetcher. Kind 2 takes any model whose string form starts with "data:image", and
 * any other kind takes a File through ModelDataFetcher. data is the helper handed to the fetcher,
 * so its type must match the cast used for that kind. handles filters models only for kind 2.
 */
package app.loader;

import app.popup.CompatHelper;

import app.http.CallFactory;

import app.model.ModelDataFetcher;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.bumptech.glide.load.model.FileLoader.FileOpener;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

public final class SwitchModelLoader implements ModelLoader {
    public final int kind;
    public final Object data;

    public SwitchModelLoader(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        int kind = this.kind;
        Object data = this.data;
        switch (kind) {
            case 0:
                {
                    GlideUrl url = (GlideUrl) model;
                    // The GlideUrl itself serves as the cache key; the other kinds wrap the model
                    // in an ObjectKey.
                    return new LoadData(url, new OkHttpFetcher((CallFactory) data, url));
                }
            case 1:
                {
                    byte[] bytes = (byte[]) model;
                    return new LoadData(new ObjectKey(bytes), new ByteArrayLoader.Fetcher(bytes, (ByteArrayLoader.Converter) data));
                }
            case 2:
                // No cast is made here; only model.toString() is passed on.
                return new LoadData(new ObjectKey(model), new ModelDataFetcher(0, model.toString(), (CompatHelper) data));
            default:
                {
                    File file = (File) model;
                    return new LoadData(new ObjectKey(file), new ModelDataFetcher(1, file, (FileOpener) data));
                }
        }
    }

    @Override
    public final boolean handles(Object model) {
        switch (kind) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return model.toString().startsWith("data:image");
            default:
                return true;
        }
    }
}
