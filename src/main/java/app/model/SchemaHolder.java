/*
 * Defines one shared, static Glide LoadPath typed Object throughout, whose single DecodePath has
 * no decoders, uses IdentityTransform, and gets null for its last argument. Each instance also
 * owns an empty ArrayMap store and a pendingValue reference starting at null.
 */
package app.model;

import app.filter.IdentityTransform;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class SchemaHolder {

    public static final LoadPath schema = new LoadPath(
        Object.class,
        Object.class,
        Object.class,
        Collections.singletonList(new DecodePath(
            Object.class,
            Object.class,
            Object.class,
            Collections.emptyList(),
            new IdentityTransform(),
            null
        )),
        null
    );

    public final ArrayMap store = new ArrayMap();
    public final AtomicReference<Object> pendingValue = new AtomicReference<>();
}
