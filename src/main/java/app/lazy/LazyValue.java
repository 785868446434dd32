/*
 * Creates a value once, on first request, and hands the same object back on every later call.
 * getInstance and get both use double-checked locking on this object, with the volatile field
 * making the stored value visible to other threads. getInstance casts factory to DiskCacheFactory
 * and get casts it to Supplier, so the factory passed in decides which of the two can run without
 * a ClassCastException. The no-argument constructor stores an empty CopyOnWriteArraySet as the
 * factory.
 */
package app.lazy;

import app.cache.CacheFileResolver;
import app.cache.DiskCacheFactory;

import app.common.ValueFactory;

import app.sync2.SyncUtils;

import java.util.function.Supplier;

import java.util.concurrent.CopyOnWriteArraySet;

public final class LazyValue implements Supplier {
    public final Object factory;
    public volatile Object value;

    public LazyValue(Object factory) {
        this.factory = factory;
    }

    public LazyValue() {
        factory = new CopyOnWriteArraySet<>();
    }

    public final CacheFileResolver getInstance() {
        if (value == null) {
            synchronized (this) {
                // Checked again under the lock because another thread may have stored a value
                // while this one waited.
                if (value == null) {
                    CacheFileResolver instance = ((DiskCacheFactory) factory).createDiskCache();
                    value = instance;
                }
                // Fall back to a default instance when the factory gives none
                if (value == null) {
                    ValueFactory valueFactory = new ValueFactory(18);
                    value = valueFactory;
                }
            }
        }
        return (CacheFileResolver) this.value;
    }

    @Override
    public final Object get() {
        if (value == null) {
            synchronized (this) {
                // Same second check as in getInstance, so the supplier runs once even when two
                // threads race past the first check.
                if (value == null) {
                    Object created = ((Supplier) factory).get();
                    SyncUtils.checkNotNull(created);
                    value = created;
                }
            }
        }
        return this.value;
    }
}
