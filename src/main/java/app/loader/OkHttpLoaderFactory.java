/*
 * Builds the Glide model loaders, holding either an HTTP client or a CompatHelper as the source.
 * The int constructor makes a CompatHelper(21, this) for type 1 and a plain CompatHelper for type
 * 2. Any other type gets one client shared by the whole process and is turned into type 0. build
 * passes the source to the loader chosen by type, and teardown does nothing.
 */
package app.loader;

import app.popup.CompatHelper;

import app.http.CallFactory;
import app.http.OkHttpClient;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UnitModelLoader;

/**
 * type picks what build returns: 0 gives a network SwitchModelLoader over the client, 1 gives a
 * kind 2 SwitchModelLoader over a CompatHelper, any other value gives a UnitModelLoader.
 */
public final class OkHttpLoaderFactory implements ModelLoaderFactory {
    public final Object source;
    /**
     * Created at most once, lazily, by the int constructor through double-checked locking on the
     * class; it is volatile so other threads see the finished client.
     */
    public static volatile OkHttpClient sharedClient;
    public int type;

    public OkHttpLoaderFactory(OkHttpClient client) {
        type = 0;
        source = client;
    }

    public OkHttpLoaderFactory(int type) {
        this.type = type;
        if (type != 1) {
            if (type != 2) {
                if (sharedClient == null) {
                    synchronized (OkHttpLoaderFactory.class) {
                        if (sharedClient == null) {
                            sharedClient = new OkHttpClient();
                        }
                    }
                }
                // Same state as OkHttpLoaderFactory(sharedClient)
                this.type = 0;
                source = sharedClient;
                return;
            }
            source = new CompatHelper();
            return;
        }
        source = new CompatHelper(21, this);
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory factory) {
        int type = this.type;
        Object source = this.source;
        switch (type) {
            case 0:
                return new SwitchModelLoader(0, (CallFactory) source);
            case 1:
                return new SwitchModelLoader(2, (CompatHelper) source);
            default:
                // Reached for type 2, whose source is the plain CompatHelper made in the int
                // constructor.
                return new UnitModelLoader((CompatHelper) source);
        }
    }

    @Override
    public final void teardown() {
    }
}
