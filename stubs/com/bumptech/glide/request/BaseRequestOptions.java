// Stand-in for the image loader's (Glide) BaseRequestOptions: the options a load carries
// (options map, placeholder, target size, transformation, decoded class); `fields` holds the
// flags of the options set (same bits as the loader).
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Glide, no method here checks isLocked or isAutoCloneEnabled, so each call changes this
 * object and none throws.
 */
public class BaseRequestOptions implements Cloneable {
    public static final int DISK_CACHE_STRATEGY = 4;
    public static final int PLACEHOLDER = 16;
    public static final int SKIP_MEMORY_CACHE = 256;
    public static final int OVERRIDE = 512;
    public static final int TRANSFORMATION = 2048;

    public int fields;
    public boolean isLocked;
    public boolean isAutoCloneEnabled;
    public Map<Option<?>, Object> options = new HashMap<>();
    public Drawable placeholder;
    public int overrideWidth = -1;
    public int overrideHeight = -1;
    public boolean skipMemoryCache;
    public Object diskCacheStrategy;
    public CenterCrop transformation;
    public Class<?> decodeClass;

    public static boolean isSet(int fields, int flag) {
        return (fields & flag) != 0;
    }

    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        fields |= DISK_CACHE_STRATEGY;
        return this;
    }

    public BaseRequestOptions skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        fields |= SKIP_MEMORY_CACHE;
        return this;
    }

    public BaseRequestOptions set(Option<?> option, Object value) {
        options.put(option, value);
        return this;
    }

    public Object getOption(Option<?> option) {
        return options.get(option);
    }

    public BaseRequestOptions transform(CenterCrop transform) {
        transformation = transform;
        fields |= TRANSFORMATION;
        return this;
    }

    public BaseRequestOptions placeholder(Drawable drawable) {
        placeholder = drawable;
        fields |= PLACEHOLDER;
        return this;
    }

    public BaseRequestOptions override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        fields |= OVERRIDE;
        return this;
    }

    /** Copies every option the other object set into this one. */
    public void applyFrom(BaseRequestOptions other) {
        // Glide's apply copies a field only when its flag is set in other.fields, but here a
        // non-null or positive value decides instead.
        if (other == null) {
            return;
        }
        options.putAll(other.options);
        if (other.placeholder != null) {
            placeholder = other.placeholder;
        }
        if (other.overrideWidth > 0 && other.overrideHeight > 0) {
            overrideWidth = other.overrideWidth;
            overrideHeight = other.overrideHeight;
        }
        if (other.transformation != null) {
            transformation = other.transformation;
        }
        if (other.diskCacheStrategy != null) {
            diskCacheStrategy = other.diskCacheStrategy;
        }
        if (other.decodeClass != null) {
            decodeClass = other.decodeClass;
        }
        // Glide copies the other object's value when its flag is set; OR-ing here means a false
        // never clears a true.
        skipMemoryCache |= other.skipMemoryCache;
        fields |= other.fields;
    }

    @Override
    public BaseRequestOptions clone() {
        try {
            BaseRequestOptions copy = (BaseRequestOptions) super.clone();
            copy.options = new HashMap<>(options);
            copy.isLocked = false;
            copy.isAutoCloneEnabled = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
