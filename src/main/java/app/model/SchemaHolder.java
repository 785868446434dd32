package app.model;

import app.schema.SchemaRegistry;
import app.schema.SchemaEntry;

import app.filter.IdentityTransform;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.layout.LayoutStore;

/**
 * One shared registry serves every instance, while each holder gets its own store and pending
 * value.
 */
public final class SchemaHolder {

    /**
     * Every type slot here is Object.class, and the single entry uses an identity transform.
     */
    public static final SchemaRegistry schema = new SchemaRegistry(
        Object.class,
        Object.class,
        Object.class,
        Collections.singletonList(new SchemaEntry(
            Object.class,
            Object.class,
            Object.class,
            Collections.emptyList(),
            new IdentityTransform(),
            null
        )),
        null
    );

    public final LayoutStore store = new LayoutStore();
    /**
     * Starts out null and can be swapped atomically across threads.
     */
    public final AtomicReference<Object> pendingValue = new AtomicReference<>();
}
